/*
 * Callbacks for one privacy fetch: parsed data, a server-reported message, or a failed request.
 */
package com.renladex.keralaglimpses.ui.privacy

interface IPrivacyView {
    fun onPrivacyData(response: PrivacyResponse)
    fun onPrivacyDataFailed(message : String)
    fun onPrivacyDataError()
}

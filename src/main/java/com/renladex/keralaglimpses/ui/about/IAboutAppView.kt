/*
 * Callbacks for success, a server-reported failure, and a request error.
 */
package com.renladex.keralaglimpses.ui.about

interface IAboutAppView  {
    fun onAboutData(response: AboutAppResponse)
    fun onAboutDataError()
    fun onAboutDataFailed(message: String)
}

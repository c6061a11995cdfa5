/*
 * Callbacks the terms presenter uses to report success, server failure or request error.
 */
package com.renladex.keralaglimpses.ui.terms

interface ITermsView{
    fun onTermsData(response: TermsResponse)
    fun onTermsDataFailed(message: String)
    fun onTermsDataError()
}

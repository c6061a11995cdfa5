/*
 * Callbacks the presenter uses to hand a list result back to the screen.
 */
package com.renladex.keralaglimpses.ui.faq

interface IFaqView {
    fun onFaqListData(response: FaqListResponse)
    fun onFaqListDataFailed(message: String)
    fun onFaqListDataError()
}

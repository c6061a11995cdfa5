/*
 * Callbacks through which the home presenter hands results to the screen.
 */
package com.renladex.keralaglimpses.ui.home

interface IHomeFragmentView {
    fun onHomeData(response: CategoryListResponse)
    fun noNetwork()
    fun onHomeDataError()
    fun onHomeDataFailed(message:String)
}

/*
 * Callbacks a search screen receives with results, a failure message, or an error.
 */
package com.renladex.keralaglimpses.ui.search

interface ISearchView {
    fun onSearchData(response: SearchListResponse)
    fun onSearchDataFailed(message: String)
    fun onSearchDataError()
}

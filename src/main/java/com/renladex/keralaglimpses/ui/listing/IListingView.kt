/*
 * Callbacks for list results: loaded data, request error, or failure message.
 */
package com.renladex.keralaglimpses.ui.listing

interface IListingView {
        fun onListData(result: ItemListResponse)
        fun onListDataError()
        fun onListDataFailed(message: String)
}

/*
 * Callbacks the presenter calls on the main thread, three per request: the success response, the
 * server's error message, or a failure to complete.
 */
package com.renladex.keralaglimpses.ui.detail

interface IDetailView {

    fun onDetailData(response: ItemDetailResponse)
    fun onDetailDataFailed(appErrorMessage: String)
    fun onDetailDataError()
    fun onAddFavData(response: AddFavoriteResponse)
    fun onAddFavDataFailed(appErrorMessage: String)
    fun onAddFavDataError()
    fun onRemFavData(response: RemoveFavoriteResponse)

    fun onRemFavDataFailed(appErrorMessage: String)

    fun onRemFavDataError()



}

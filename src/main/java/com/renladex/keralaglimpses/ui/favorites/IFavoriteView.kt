package com.renladex.keralaglimpses.ui.favorites

/**
 * Callbacks FavoritePresenter makes on the main thread.
 */
interface IFavoriteView{

    fun onFavListData(response:FavoriteListResponse)
    fun onFavListDataFailed(message:String)
    fun onFavListDataError()


}

package com.renladex.keralaglimpses.ui.favorites

/**
 * ForgotPasswordPresenter's counterpart for favorites: FavoritePresenter calls these on the main
 * thread.
 */
interface IFavoriteView{

    fun onFavListData(response:FavoriteListResponse)
    fun onFavListDataFailed(message:String)
    fun onFavListDataError()


}

/*
 * Fetches a user's favorites list with the shared auth key and hands the outcome to an
 * IFavoriteView. The request runs on the IO scheduler and the result is delivered on the main
 * thread. The subscription is added to disposables, so clearing it cancels a pending call.
 */
package com.renladex.keralaglimpses.ui.favorites

import android.content.Context
import com.renladex.keralaglimpses.ui.webservice.ApiClient
import com.renladex.keralaglimpses.ui.webservice.ApiInterface
import com.renladex.keralaglimpses.util.AppUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class FavoritePresenter(val favListingView:IFavoriteView,val context: Context) {
    // Holds the requests in flight; the view clears it when it is destroyed, which cancels them.
    val disposables = CompositeDisposable()

    val mListModel by lazy { FavoriteModel() }

    /**
     * Built lazily, so no client exists until the first request.
     */
    val apiClient:ApiInterface by lazy { ApiClient.create() }

    val utils = AppUtils(context)

    fun getFavListData(user_id:String) {

        println("inside getmy fav list: "+ ApiClient.AUTH_KEY)
        apiClient.getFavorite(user_id, ApiClient.AUTH_KEY)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({ response ->
                    println("entered result")

                    // Only the two known status strings reach the view; a reply with any other
                    // status is dropped without a callback.
                    when(response.status){

                        "success" ->{

                            favListingView.onFavListData(response)
                        }
                        "error" -> {

                            favListingView.onFavListDataFailed(response.message)
                        }
                    }
                },{error ->

                    favListingView.onFavListDataError()
                    println("error:"+error.printStackTrace())


                }).let(disposables::add)
    }

}

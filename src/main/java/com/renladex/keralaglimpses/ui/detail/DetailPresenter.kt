/*
 * Connects the detail screen to the web API. It keeps the current user and item ids in a
 * DetailModel, which DetailActivity reads and writes through delegated properties. It then sends
 * the item-detail request with those ids, and the add-favourite and remove-favourite requests with
 * ids passed in. Each request is handled the same way: "success" hands the whole response to
 * IDetailView, "error" hands over only its message, and a thrown error calls the matching Error
 * callback. Every subscription goes into disposables so they can all be disposed together.
 */
package com.renladex.keralaglimpses.ui.detail

import android.content.Context

import com.renladex.keralaglimpses.ui.webservice.ApiClient
import com.renladex.keralaglimpses.util.AppUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import kotlin.reflect.KProperty

class DetailPresenter (val detailView: IDetailView,
                       val context: Context) {
    // Holds the requests in flight; the view clears it when it is destroyed, which cancels them.
    val disposables = CompositeDisposable()
        /**
         * Both ids default to empty strings, so getDetailData sends empty ids unless the activity
         * assigns them first.
         */
        val mDetailModel by lazy { DetailModel() }

        val mAddFavoriteModel by lazy { AddFavoriteModel() }

        /**
         * The client is built on first use, so none exists until the first request is made.
         */
        val apiClient by lazy {
        ApiClient.create()
        }

        val utils= AppUtils(context)

        // Delegated "id" and "user_id" properties of DetailActivity, backed by mDetailModel
        operator fun getValue(detailActivity: DetailActivity, property: KProperty<*>): Any? {
            // Any property name other than the two ids reads as null.
            return when (property.name) {
                "user_id" -> mDetailModel.user_id
                "id" -> mDetailModel.id
                else -> null
            }
        }

        /**
         * Calling value.toString() stores a null as the text "null"; assignments to any other
         * property name are ignored.
         */
        operator fun setValue(detailActivity: DetailActivity, property: KProperty<*>, value: Any?) {
            when (property.name) {
                "user_id" -> mDetailModel.user_id = value.toString()
                "id" -> mDetailModel.id = value.toString()
            }
        }

        //call api
    fun getDetailData() {
        println("inside getdetail data:  userid: "+mDetailModel.user_id +" id: "+mDetailModel.id )
            // subscribeOn acts on the upstream call wherever it sits in the chain, so the request
            // runs on an IO thread while observeOn delivers its results on the main thread.
            apiClient.itemDetail(mDetailModel.user_id, mDetailModel.id,ApiClient.AUTH_KEY)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({ result ->
                    println("entered result")
                    // A status other than "success" or "error" reaches no view callback at all.
                    when (result.status) {
                        "success" -> {

                            detailView.onDetailData(result)

                        }
                        "error" -> {

                            detailView.onDetailDataFailed(result.message)

                        }
                    }
                }, { error ->
                    detailView.onDetailDataError()

                    error.printStackTrace()
                    println("error:" + Unit)

                }).let(disposables::add)
        }


    /**
     * Takes its ids as arguments rather than from mDetailModel, and routes results by status the
     * same way getDetailData does.
     */
    fun getAddFavData(user_id: String, saved_id: String, type_saved: String) {
        println("inside add fav list: userid: "+user_id +"id: "+saved_id+"typesaved: "+type_saved )
        apiClient.addFavorite(user_id,saved_id,type_saved,ApiClient.AUTH_KEY)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({ result ->
                println("entered result")
                when (result.status) {
                    "success" -> {

                        detailView.onAddFavData(result)

                    }
                    "error" -> {

                        detailView.onAddFavDataFailed(result.message)

                    }
                }
            }, { error ->
                detailView.onAddFavDataError()

                error.printStackTrace()
                println("error:" + Unit)

            }).let(disposables::add)
    }
    /**
     * Works like getAddFavData but calls removeFavorite and reports through the onRemFav
     * callbacks.
     */
    fun getRemFavData(user_id: String, id: String, type_saved: String) {
        println("inside rem fav list: userid: "+user_id +"id: "+id+"typesaved: "+type_saved )
        apiClient.removeFavorite(user_id,id,type_saved,ApiClient.AUTH_KEY)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({ result ->
                println("entered result")
                when (result.status) {
                    "success" -> {

                        detailView.onRemFavData(result)

                    }
                    "error" -> {

                        detailView.onRemFavDataFailed(result.message)

                    }
                }
            }, { error ->
                detailView.onRemFavDataError()

                error.printStackTrace()
                println("error:" + Unit)

            }).let(disposables::add)
    }


}

/*
 * Fetches a category's item list from the web service and reports the outcome to an IListingView.
 * The activity's cat_id and list_type properties delegate to this object, so the values the
 * activity sets land in ListModel. getListData then reads them from ListModel to build the
 * request, which means it must run after cat_id is set.
 */
package com.renladex.keralaglimpses.ui.listing

import android.content.Context

import com.renladex.keralaglimpses.ui.webservice.ApiClient
import com.renladex.keralaglimpses.ui.webservice.ApiInterface
import com.renladex.keralaglimpses.util.AppUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import kotlin.reflect.KProperty

class ListingPresenter(val listingView: IListingView,val context: Context) {
    // Holds the requests in flight; the view clears it when it is destroyed, which cancels them.
    val disposables = CompositeDisposable()

    val mListModel: ListModel by lazy { ListModel() }
    val apiClient: ApiInterface by lazy { ApiClient.create() }
    val utils = AppUtils(context)

    // Backs the activity's cat_id and list_type properties with the list model
    operator fun getValue(listActivity: ListingActivity, property: KProperty<*>): Any? {
        // Unknown property names fall through and return null.
        when(property.name){
            "list_type" ->  return mListModel.list_type
            "cat_id" ->  return mListModel.cat_id
        }
        return null
    }

    operator fun setValue(listActivity: ListingActivity, property: KProperty<*>, value: Any?){
        // Any other property name is ignored.
        when(property.name){
            "list_type" -> mListModel.list_type = value.toString()
            "cat_id" -> mListModel.cat_id = value.toString()

        }
    }

    fun getListData(){
        System.out.println("inside get item list:  catid: "+mListModel.cat_id+" listtype: "+mListModel.list_type)
        val call = apiClient.itemList(mListModel.cat_id,mListModel.list_type,ApiClient.AUTH_KEY)
        // The request runs on an IO thread and its result is delivered on the main thread, so the
        // view callbacks can update widgets.
        call.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe (
                 {
                     response ->
                     System.out.println("entered result")
                     // A status other than "success" or "error" calls no view method.
                     when(response.status){

                         "success" -> listingView.onListData(response)

                         "error" -> listingView.onListDataFailed(response.message)

                     }
                 },{
                     // Errors thrown by the request itself, as opposed to an "error" status, land
                     // here.
                     e ->
                     listingView.onListDataError()
                     e.printStackTrace()
                     System.out.println("error:"+Unit)
                 }
                ).let(disposables::add)
    }
}

/*
 * Runs a search with a SearchActivity's keyword and list type and reports the outcome to that
 * view. The activity's properties delegate to this presenter, whose getValue and setValue read and
 * write one lazily created SearchModel. Those properties must be set before getSearchData, which
 * sends them with the auth key through the lazily built API client and adds the subscription to
 * disposables.
 */
package com.renladex.keralaglimpses.ui.search

import android.content.Context

import com.renladex.keralaglimpses.ui.webservice.ApiClient
import com.renladex.keralaglimpses.ui.webservice.ApiInterface
import com.renladex.keralaglimpses.util.AppUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import kotlin.reflect.KProperty

class SearchPresenter(val searchingView: ISearchView,val context: Context) {
    // Holds the requests in flight; the view clears it when it is destroyed, which cancels them.
    val disposables = CompositeDisposable()

    val mSearchModel by lazy { SearchModel() }

    val apiClient: ApiInterface by lazy { ApiClient.create() }
    val utils : AppUtils = AppUtils(context)

    // Delegate for SearchActivity properties, backed by the search model
    operator fun getValue(searchActivity: SearchActivity, property: KProperty<*>): Any? {
        // Only keyword and list_type are mapped; any other delegated property reads as null.
        return when (property.name) {
            "keyword" -> mSearchModel.keyword
            "list_type" -> mSearchModel.list_type
            else -> null
        }
    }

    operator fun setValue(searchActivity: SearchActivity, property: KProperty<*>, value: Any?) {
        // Values are stored through toString, so a null becomes the text "null"; other property
        // names are ignored.
        when (property.name) {
            "keyword" -> mSearchModel.keyword = value.toString()
            "list_type" -> mSearchModel.list_type = value.toString()
        }
    }

    fun getSearchData(){
        println("search"+ mSearchModel.keyword)
        println("inside getsearch list: ${mSearchModel.list_type} keyword: ${mSearchModel.keyword}")
        // The request runs on the IO scheduler and the result is handled on the main thread,
        // whichever order the two operators are written in.
        apiClient.searchList(mSearchModel.list_type, mSearchModel.keyword, ApiClient.AUTH_KEY)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({ result ->
                println("entered result")
                // A status other than error or success reaches no view callback.
                when (result.status) {
                    "error" -> searchingView.onSearchDataFailed(message = result.message)
                    "success" -> searchingView.onSearchData(result)
                }
            }, { error ->
                searchingView.onSearchDataError()
                println("error:" + error.printStackTrace())
            }).let(disposables::add)
    }
}

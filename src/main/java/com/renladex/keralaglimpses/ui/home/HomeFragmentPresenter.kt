/*
 * Fetches the home screen's category list and reports the result to an IHomeFragmentView.
 * getCategListData sends categoryList with the fixed AUTH_KEY on an io thread and handles the
 * response on the main thread. A "success" status goes to onHomeData, an "error" status sends the
 * server message to onHomeDataFailed, and a thrown error calls onHomeDataError. Each subscription
 * joins disposables.
 */
package com.renladex.keralaglimpses.ui.home

import android.content.Context

import com.renladex.keralaglimpses.ui.webservice.ApiClient
import com.renladex.keralaglimpses.ui.webservice.ApiInterface
import com.renladex.keralaglimpses.util.AppUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class HomeFragmentPresenter(val homeFragmentView: IHomeFragmentView, val context:Context) {
    // Holds the requests in flight; the view clears it when it is destroyed, which cancels them.
    val disposables = CompositeDisposable()

    /**
     * Built on the first request, not when the presenter is constructed.
     */
    val apiClient: ApiInterface by lazy {
        ApiClient.create()
    }
    val utils = AppUtils(context)

    fun getCategListData(){
        println("inside getcateg list: "+ ApiClient.AUTH_KEY )
                apiClient.categoryList(
                    ApiClient.AUTH_KEY)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe( { response ->
                            println("entered result")
                            // Any other status value matches no branch, so the view gets no
                            // callback.
                            when(response.status){

                                "success" ->{
                                    homeFragmentView.onHomeData(response)
                                }
                                "error" ->{
                                    homeFragmentView.onHomeDataFailed(response.message)
                                }
                            }

                        }
                                ,
                                { e ->
                                    homeFragmentView.onHomeDataError()
                                    println("error:${e.printStackTrace()}")}
                        ).let(disposables::add)
    }
}

/*
 * Fetches the terms text from the web API and passes the outcome to an ITermsView. The request
 * runs on an IO thread and its results are delivered on the Android main thread. The subscription
 * is added to disposables so the view can cancel it.
 */
package com.renladex.keralaglimpses.ui.terms

import android.content.Context

import com.renladex.keralaglimpses.ui.webservice.ApiClient
import com.renladex.keralaglimpses.ui.webservice.ApiInterface
import com.renladex.keralaglimpses.util.AppUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class TermsPresenter(val termsView: ITermsView, val context: Context) {
    // Holds the requests in flight; the view clears it when it is destroyed, which cancels them.
    val disposables = CompositeDisposable()

    val apiClient: ApiInterface by lazy { ApiClient.create() }
    val utils : AppUtils = AppUtils(context)

    fun getTermsData() {
        println("inside terms data: "+ApiClient.AUTH_KEY)
        apiClient.terms(ApiClient.AUTH_KEY)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({ result ->

                println("entered result")

                // A "success" status passes the whole response on, and "error" passes its message.
                // Any other status calls neither callback, so the view gets no reply.
                when (result.status) {
                    "success" -> termsView.onTermsData(result)
                    "error" -> termsView.onTermsDataFailed(result.message)
                }
            },
            { error ->
                termsView.onTermsDataError()
                error.printStackTrace()
                println("error:"+Unit)
            }).let(disposables::add)

    }

}

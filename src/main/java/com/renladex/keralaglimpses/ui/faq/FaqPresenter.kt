/*
 * Fetches the FAQ list from the web service and reports the outcome to an IFaqView. The request
 * runs on the IO scheduler and its result is delivered on the main thread, so the view can update
 * widgets directly. Each subscription is kept in disposables for the view to clear.
 */
package com.renladex.keralaglimpses.ui.faq

import android.content.Context

import com.renladex.keralaglimpses.ui.webservice.ApiClient
import com.renladex.keralaglimpses.ui.webservice.ApiInterface
import com.renladex.keralaglimpses.util.AppUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class FaqPresenter(val faqView: IFaqView, val context: Context) {
    // Holds the requests in flight; the view clears it when it is destroyed, which cancels them.
    val disposables = CompositeDisposable()
    /**
     * Created on the first request rather than when the presenter is built.
     */
    val apiClient: ApiInterface by lazy {
        ApiClient.create()
    }
    val utils = AppUtils(context)

    fun getFaqData() {
        println("inside getfaq list")
        apiClient.faqList(ApiClient.AUTH_KEY)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({ response ->
                println("entered result")
                // Only "error" and "success" are handled, and any other status calls no view
                // method.
                when (response.status) {
                    "error" -> {
                        faqView.onFaqListDataFailed(response.message)
                    }
                    "success" -> {
                        faqView.onFaqListData(response)
                    }
                }
            }) { error ->
                faqView.onFaqListDataError()
                error.printStackTrace()
                println("error:${Unit}")
            }.let(disposables::add)
    }
}

/*
 * Fetches the privacy policy and reports the outcome to an IPrivacyView. The request runs on the
 * io scheduler and results come back on the main thread. The status string decides which callback
 * fires, and thrown errors go to the error callback. Each subscription is added to disposables,
 * which the view clears on teardown.
 */
package com.renladex.keralaglimpses.ui.privacy

import android.content.Context

import com.renladex.keralaglimpses.ui.webservice.ApiClient
import com.renladex.keralaglimpses.util.AppUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class PrivacyPresenter (val privacyView: IPrivacyView, val context: Context){
    // Holds the requests in flight; the view clears it when it is destroyed, which cancels them.
    val disposables = CompositeDisposable()
    val utils = AppUtils(context)
    /**
     * The API client is created on the first request.
     */
    val apiClient by lazy { ApiClient.create() }

    fun getPrivacyData(){

        println("inside privacy data")

        // subscribeOn moves the network call off the main thread, and observeOn delivers results
        // where the view can touch widgets. The resulting subscription is added to disposables.
        apiClient.privacy(ApiClient.AUTH_KEY)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                {result ->
                        System.out.println("entered result" )
                    // "success" passes the whole response on, and "error" passes its message. Any
                    // other status calls no view method.
                    when (result.status) {
                        "success" -> {
                            privacyView.onPrivacyData(result)
                        }
                        "error" -> {
                            privacyView.onPrivacyDataFailed(result.message)
                        }
                    }

                },
                {
                    // Network or parsing failures land here rather than in the status branches.
                    privacyView.onPrivacyDataError()
                    it.printStackTrace()
                    println("error:" + Unit)
                }).let(disposables::add)
    }
}

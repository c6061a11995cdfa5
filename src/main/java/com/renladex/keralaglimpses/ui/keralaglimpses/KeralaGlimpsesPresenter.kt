/*
 * Fetches the Kerala glimpses data from the web service on an IO thread and hands the outcome to
 * the view on the main thread. The response's status picks the success or failure callback, while
 * a thrown error goes to the error callback. Each subscription is added to disposables so it can
 * be cancelled along with the others.
 */
package com.renladex.keralaglimpses.ui.keralaglimpses

import android.content.Context

import com.renladex.keralaglimpses.ui.webservice.ApiClient
import com.renladex.keralaglimpses.ui.webservice.ApiInterface
import com.renladex.keralaglimpses.util.AppUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class KeralaGlimpsesPresenter(val keralaGlimpsesView: IKeralaGlimpsesView, val context: Context) {
    // Holds the requests in flight; the view clears it when it is destroyed, which cancels them.
    val disposables = CompositeDisposable()

    /**
     * Lazy, so the client is only built on the first fetch.
     */
    val apiClient: ApiInterface by lazy { ApiClient.create() }
    val utils= AppUtils(context)

    fun getKeralaGlimpsesData() {
        println("inside kerala glimpses data: ${ApiClient.AUTH_KEY}")
        apiClient
            .keralaGlimpses(ApiClient.AUTH_KEY)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                { result ->
                    println("entered result")
                    // A status other than "success" or "error" matches no branch, so the view gets
                    // no callback at all.
                    when(result.status) {
                        "success" ->
                            keralaGlimpsesView.onKeralaGlimpsesData(result)
                        "error" ->
                            keralaGlimpsesView.onKeralaGlimpsesDataFailed(result.message)
                    }
                },
                {error ->
                    keralaGlimpsesView.onKeralaGlimpsesDataError()
                    error.printStackTrace()
                    println("error:$Unit")
                }).let(disposables::add)
    }
}

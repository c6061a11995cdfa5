/*
 * Fetches the about-app content over the network and reports the outcome to the view through one
 * of three callbacks. getAboutData sends ApiClient.AUTH_KEY with the request, runs it on the IO
 * scheduler and delivers the result on the main thread. A "success" status goes to onAboutData, an
 * "error" status goes to onAboutDataFailed with the server message, and a thrown error goes to
 * onAboutDataError. Each subscription joins disposables so the view can cancel it.
 */
package com.renladex.keralaglimpses.ui.about

import android.content.Context
import com.renladex.keralaglimpses.ui.webservice.ApiClient
import com.renladex.keralaglimpses.ui.webservice.ApiInterface
import com.renladex.keralaglimpses.util.AppUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class AboutAppPresenter (val aboutAppView: IAboutAppView,
                         val context:Context
){
    // Holds the requests in flight; the view clears it when it is destroyed, which cancels them.
    val disposables = CompositeDisposable()
    /**
     * Built on first use, so no client exists until getAboutData runs.
     */
    val apiClient: ApiInterface by lazy {
            ApiClient.create()
        }

        val utils: AppUtils = AppUtils(context)

        fun getAboutData(){
            println("inside getaboutapp list: "+ApiClient.AUTH_KEY)

            apiClient.aboutApp(ApiClient.AUTH_KEY)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(
                    { result ->    println("entered result")
                        // Any other status value calls no view method, so the view hears nothing
                        // back.
                        when(result.status) {
                            "success" -> {
                                aboutAppView.onAboutData(result)
                            }

                            "error" -> {

                                aboutAppView.onAboutDataFailed(result.message)
                            }
                        }

                    },
                    { error ->
                        aboutAppView.onAboutDataError()
                        error.printStackTrace()
                        println("error:" + Unit)
                    }
                ).let(disposables::add)
        }
}

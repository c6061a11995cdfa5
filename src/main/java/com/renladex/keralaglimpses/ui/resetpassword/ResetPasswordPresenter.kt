/*
 * Sends the change-password request and turns its outcome into one call on the view. The request
 * subscribes on the io scheduler and is observed on the Android main thread, so every view
 * callback runs on the UI thread. Each subscription is added to disposables, which the owning view
 * must clear when it is destroyed.
 */
package com.renladex.keralaglimpses.ui.resetpassword

import com.renladex.keralaglimpses.ui.webservice.ApiClient
import com.renladex.keralaglimpses.ui.webservice.ApiInterface
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

/* Presenter for ResetPassword Activity. consists of the business logic */

class ResetPasswordPresenter(val resetPasswordView: IResetPasswordView) {
    // Holds the requests in flight; the view clears it when it is destroyed, which cancels them.
    val disposables = CompositeDisposable()

    val resetPasswordModel: ResetPasswordModel by lazy { ResetPasswordModel() }
    val apiClient: ApiInterface by lazy { ApiClient.create() }

    fun callResetPasswordApi(id:String, new_password:String) {
        println("inside change pass api")
     // A status of "success" or "error" passes the server message to the view; any other status
     // calls nothing, and a stream error calls onChangePasswordError.
     apiClient.changePassword(id, new_password, ApiClient.AUTH_KEY)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { changePasswordResponse ->
                when (changePasswordResponse.status) {
                    "success" -> {
                        resetPasswordView.onChangePasswordSuccess(changePasswordResponse.message)
                    }
                    "error" -> resetPasswordView.onChangePasswordFailed(changePasswordResponse.message)
                }
            }, Consumer { error -> resetPasswordView.onChangePasswordError() }).let(disposables::add)
    }

}

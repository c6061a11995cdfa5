package com.renladex.keralaglimpses.ui.forgotpassword

import android.util.Patterns
import com.renladex.keralaglimpses.ui.webservice.ApiClient
import com.renladex.keralaglimpses.ui.webservice.ApiInterface
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlin.reflect.KProperty

/**
 * Validates the email held in its model and, if it is valid, posts it with the shared auth key to
 * the forgot-password endpoint. The screen writes the email through the delegate operators first,
 * then calls onSendButtonClicked. Results arrive on the main thread and go to one
 * ForgotPasswordView callback, and the subscription is kept in disposables so the view can cancel
 * it.
 */
class ForgotPasswordPresenter (val forgotPasswordView:ForgotPasswordView) {
    // Holds the requests in flight; the view clears it when it is destroyed, which cancels them.
    val disposables = CompositeDisposable()

    val forgotPasswordModel by lazy { ForgotPasswordModel() }
    val apiClient: ApiInterface by lazy { ApiClient.create() }

    /**
     * These operators let ForgotPassword use this presenter as a property delegate. The property
     * argument is ignored, and the model field is the only storage.
     */
    operator fun getValue(forgotPasswordActivity: ForgotPassword, property: KProperty<*>): String {

        return forgotPasswordModel.userEmailId
    }

    operator fun setValue(forgotPasswordActivity: ForgotPassword, property: KProperty<*>, email: String) {

        forgotPasswordModel.userEmailId = email
    }

    fun onSendButtonClicked() {

        if (!validateEmail()) {
            forgotPasswordView.onInvalidEmailId()
            return
        }
        callForgotPasswordApi()
    }

    fun validateEmail(): Boolean {

        var validate = false
        if (forgotPasswordModel.userEmailId.isNotEmpty() && Patterns.EMAIL_ADDRESS.matcher(forgotPasswordModel.userEmailId).matches()){

            validate = true
        }
        else {

            validate = false
        }
        return validate
    }

    fun callForgotPasswordApi() {

        println("inside callforgotapi")
        apiClient.forgotPassword(forgotPasswordModel.userEmailId, ApiClient.AUTH_KEY).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({response: ForgotPasswordResponse ->

                    when(response.status)
                    {
                        "success" -> {
                            forgotPasswordView.onForgotPasswordSuccess(response.message)
                        }
                        "error" -> {
                            forgotPasswordView.onForgotPasswordError(response.message)
                        }
                    }

                },
                        {error: Throwable ->

                            println("error:"+error.message)
                            forgotPasswordView.onForgotPasswordFailed()
                        }).let(disposables::add)
    }

}

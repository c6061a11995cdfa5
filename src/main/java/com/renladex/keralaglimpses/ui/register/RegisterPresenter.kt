/*
 * Validates a registration form held in a RegisterModel and, when every check passes and a network
 * is available, sends it to the server and reports the outcome to the view. The activity's form
 * properties delegate to this presenter through getValue and setValue, so each read or write goes
 * straight to the model field picked by property name. validateInputData checks fields in a fixed
 * order, stops at the first failure and calls one matching view callback. Only after all checks
 * pass does it call register, whose subscription is kept in disposables.
 */
package com.renladex.keralaglimpses.ui.register

import android.content.Context
import android.widget.Toast

import com.renladex.keralaglimpses.R
import com.renladex.keralaglimpses.ui.webservice.ApiClient
import com.renladex.keralaglimpses.ui.webservice.ApiInterface
import com.renladex.keralaglimpses.util.AppUtils
import com.renladex.keralaglimpses.util.NetworkInformation

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.util.regex.Pattern

import kotlin.reflect.KProperty

class RegisterPresenter(val mRegisterView: IRegisterView, val context: Context) : IRegisterPresenter {
    // Holds the requests in flight; the view clears it when it is destroyed, which cancels them.
    val disposables = CompositeDisposable()

    /**
     * Created on first access, which is the first delegated read or write or the first validation.
     */
    val mRegisterModel: RegisterModel by lazy {
        RegisterModel()
    }

    /**
     * Built only when register first runs, so validation failures never create the API client.
     */
    val mClient: ApiInterface by lazy {
        ApiClient.create()
    }

    val mAppUtils: AppUtils = AppUtils(context)

    // Property delegate for the activity's form fields, backed by the register model
    operator fun getValue(registerActivity: RegisterActivity, property: KProperty<*>): Any? {
        // A delegated property whose name matches none of these branches reads as null.
        when (property.name) {
            "confirmPassword" -> return mRegisterModel.confirmPassword
            "username" -> return mRegisterModel.username
            "email" -> return mRegisterModel.email
            "password" -> return mRegisterModel.password
            "fullname" -> return mRegisterModel.fullname
        }
        return null
    }

    operator fun setValue(registerActivity: RegisterActivity, property: KProperty<*>, value: Any?) {
        // Kotlin's toString on a null value gives the string "null", so the model never holds null
        // here; unknown property names are ignored.
        when (property.name) {
            "confirmPassword" -> mRegisterModel.confirmPassword = value.toString()
            "username" -> mRegisterModel.username = value.toString()
            "email" -> mRegisterModel.email = value.toString()
            "password" -> mRegisterModel.password = value.toString()
            "fullname" -> mRegisterModel.fullname = value.toString()
        }
    }

    override fun validateInputData() {
        // Order is fullname, username, email, password, then confirm password, and each return
        // means the view only hears about the first failing field.
        if (mRegisterModel.fullname.isEmpty()) {
            println("fullname:${mRegisterModel.fullname}")
            mRegisterView.onFullNameValidationFailed()
            return
        } else if (!Pattern.matches(
                "^[A-Z a-z]+$",
                mRegisterModel.fullname
            )
        ) {
            // Reached when the name has any character other than ASCII letters or spaces, e.g.
            // "Jo-Ann" fails while "Jo Ann" passes.
            println("fullname:${mRegisterModel.fullname}")
            mRegisterView.onFullNameCharValidationFailed()
            return
        }
        if (mRegisterModel.username.isEmpty()) {
            println("username:${mRegisterModel.username}")
            mRegisterView.onUserNameValidationFailed()
            return
        }
        if (mRegisterModel.email.isEmpty()) {
            println("email:${mRegisterModel.email}")
            mRegisterView.onEmailValidationFailed()
            return
        }
        if (mRegisterModel.password.isEmpty()) {
            // The code tells the view which password rule failed: 0 for empty, 1 for fewer than
            // six characters, e.g. "abc12" gives 1.
            mRegisterView.onPasswordValidationFailed(0)
            return
        }
        else if (mRegisterModel.password.length < 6) {
            mRegisterView.onPasswordValidationFailed(1)
            return
        } else if (mRegisterModel.confirmPassword.isEmpty()) {
            mRegisterView.onConfirmPasswordValidationFailed(0)
            return
        } else if (mRegisterModel.password != mRegisterModel.confirmPassword) {

            mRegisterView.onPasswordMismatchValidationFailed()
            return
        }
        // Checked after the field rules, so an offline user still sees field errors first.
        if (!NetworkInformation.isNetworkAvailable(context)) {
            mRegisterView.noNetwork()
        } else {
            register()
        }
    }


    private fun register() {
        println("username: ${mRegisterModel.username} fullname: ${mRegisterModel.fullname}")
        println("email: ${mRegisterModel.email}")

        // The request runs on the IO scheduler and results come back on the main thread, where
        // Toast and view callbacks must run. A failed request is reported to the view.
        mClient.register(
            mRegisterModel.username, mRegisterModel.fullname,
            mRegisterModel.password, mRegisterModel.email, ApiClient.AUTH_KEY
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                when (response.status) {
                    "success" -> {
                        Toast.makeText(context, response.message, Toast.LENGTH_SHORT).show()
                        // response.data is read only on success; a status other than "success" or
                        // "error" gives no feedback at all.
                        mRegisterView.onRegistrationSuccess(response.data.user_id, response.data.type)
                        println("userid:${response.data.user_id}")
                    }
                    "error" -> {
                        // The server's message is shown, but no view callback runs, unlike a
                        // failed request.
                        Toast.makeText(context, response.message, Toast.LENGTH_SHORT).show()
                        println("error:${response.message}")
                    }
                }
            }, { error ->
                println("error1" + error.message)
                // Any error signalled by the request stream shows a fixed string resource rather
                // than a server message.
                mRegisterView.onRegistrationFailed(context.getString(R.string.errormsg))
            }).let(disposables::add)
    }

}

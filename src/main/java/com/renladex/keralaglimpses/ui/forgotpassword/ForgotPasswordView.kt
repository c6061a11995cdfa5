/*
 * Outcomes the forgot-password presenter reports back to its screen.
 */
package com.renladex.keralaglimpses.ui.forgotpassword

interface ForgotPasswordView {

    fun onInvalidEmailId()
    fun onForgotPasswordSuccess(message: String)
    fun onForgotPasswordError(message: String)
    fun onForgotPasswordFailed()

}

package com.renladex.keralaglimpses.ui.resetpassword

/* Interface for updating the views according to api response */

interface IResetPasswordView{
    fun onChangePasswordSuccess(message:String)
    fun onChangePasswordFailed(message: String)
    fun onChangePasswordError()
}

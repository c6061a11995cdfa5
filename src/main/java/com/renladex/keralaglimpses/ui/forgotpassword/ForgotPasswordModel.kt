/*
 * Holds the email the presenter validates and sends; empty initially.
 */
package com.renladex.keralaglimpses.ui.forgotpassword

data class ForgotPasswordModel(var userEmailId:String = "")

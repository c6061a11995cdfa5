/*
 * Server reply; status picks the callback, message is shown.
 */
package com.renladex.keralaglimpses.ui.forgotpassword

data class ForgotPasswordResponse(var status:String,
                                  var message:String)

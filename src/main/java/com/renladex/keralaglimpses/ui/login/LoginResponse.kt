/*
 * Login reply made of a status, a message and the nested Data user record.
 */
package com.renladex.keralaglimpses.ui.login

data class LoginResponse(val status:String, val message: String, val data:Data)

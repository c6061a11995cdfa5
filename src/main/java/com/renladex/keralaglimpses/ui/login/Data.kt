/*
 * Carries the user token and account fields inside a LoginResponse.
 */
package com.renladex.keralaglimpses.ui.login

data class Data(var user_token:String, var firstname: String, var user_name:String, var email:String, var user_id:String, var status:String)

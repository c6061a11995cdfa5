/*
 * Mutable holder for credentials and login method, each defaulting to empty.
 */
package com.renladex.keralaglimpses.ui.login

class LoginModel(var username:String = "", var password:String = "", var login_method:String = "")

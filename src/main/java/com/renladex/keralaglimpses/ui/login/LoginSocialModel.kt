/*
 * Mutable holder of six string values, each empty by default, so an instance can be created first
 * and filled in later.
 */
package com.renladex.keralaglimpses.ui.login

class LoginSocialModel(
    var username: String = "",
    var password: String = "",
    var login_method: String = "",
    var fullname: String = "",
    var email: String = "",
    var social_id: String = ""
)

/*
 * Holds the five registration form strings, each mutable and empty by default.
 */
package com.renladex.keralaglimpses.ui.register

data class RegisterModel(var username: String = "",
                         var fullname: String = "",
                         var password: String = "",
                         var email: String = "",
                         var confirmPassword: String = "")

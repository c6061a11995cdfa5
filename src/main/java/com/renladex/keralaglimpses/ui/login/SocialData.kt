/*
 * Data class of four mutable strings, compared by value through the generated equals.
 */
package com.renladex.keralaglimpses.ui.login

data class SocialData(
    var user_id: String,
    var user_name: String,
    var email: String,
    var fullname: String
)

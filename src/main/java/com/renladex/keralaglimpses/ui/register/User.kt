package com.renladex.keralaglimpses.ui.register

/**
 * User record in a registration reply; the presenter passes user_id and type on.
 */
data class User(
    var fullname: String,
    var email: String,
    var user_token: String,
    var username: String,
    var user_id: String,
    var type: String
)

/*
 * Profile record with mutable id, full name, user name and email.
 */
package com.renladex.keralaglimpses.ui.myprofile

data class ProfileData(
    var id: String,
    var fullname: String,
    var user_name: String,
    var email: String
)

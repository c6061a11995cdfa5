/*
 * Mutable profile holder whose four string fields all default to empty strings.
 */
package com.renladex.keralaglimpses.ui.myprofile

class EditProfileResponse(
    var id: String = "",
    var fullname: String = "",
    var user_name: String = "",
    var email: String = ""
)

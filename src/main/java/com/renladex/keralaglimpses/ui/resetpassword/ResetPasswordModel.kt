/*
 * Pairs a user id with a new password; both default to empty strings.
 */
package com.renladex.keralaglimpses.ui.resetpassword

data class ResetPasswordModel(
    var id: String = "",
    var new_password: String = ""
)

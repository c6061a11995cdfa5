/*
 * Holds a status and a message; neither has a default and neither is nullable.
 */
package com.renladex.keralaglimpses.ui.resetpassword

data class ResetPasswordResponse(
        var status: String,
        var message: String
)

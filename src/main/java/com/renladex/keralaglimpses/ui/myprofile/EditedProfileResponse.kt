/*
 * Status and message passed to the view after a profile edit request.
 */
package com.renladex.keralaglimpses.ui.myprofile

data class EditedProfileResponse(
    val status: String,
    val message: String
)

/*
 * Profile fetch result carrying a status, a message and one ProfileData record.
 */
package com.renladex.keralaglimpses.ui.myprofile

data class GetProfileResponse(
    val status: String,
    val message: String,
    val data: ProfileData
)

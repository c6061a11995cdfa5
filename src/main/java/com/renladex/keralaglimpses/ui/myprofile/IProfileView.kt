/*
 * Callbacks for profile fetch and edit; success receives the response, error takes nothing, and
 * failure takes a message.
 */
package com.renladex.keralaglimpses.ui.myprofile

interface IProfileView {
    fun onProfileData(response: GetProfileResponse)
    fun onProfileDataError()
    fun onProfileDataFailed(message: String)

    fun onProfileEditData(response: EditedProfileResponse)
    fun onProfileEditDataError()
    fun onProfileEditDataFailed(message: String)
}

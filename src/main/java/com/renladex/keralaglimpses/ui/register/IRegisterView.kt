package com.renladex.keralaglimpses.ui.register

/**
 * Callbacks through which the presenter reports validation and registration results; in the
 * activity each validation callback marks one field with an error and focuses it.
 */
interface IRegisterView {

    /**
     * Called when the registration process is completed
     */
    fun onRegistrationSuccess(userId:String,type:String)

    /**
     * Called when the registration process is failed
     */
    fun onRegistrationFailed(message: String)

    /**
     * Called when FullName validations are failed
     */
    fun onFullNameValidationFailed()

    /*
     * Called when FullName Character validations are failed
     */
    fun onFullNameCharValidationFailed()

    /**
     * Called when User name validations are failed
     */
    fun onUserNameValidationFailed()

    /**
     * Called when Email validations are failed
     */
    fun onEmailValidationFailed()

    /**
     * Called when Password validations are failed
     */
    fun onPasswordValidationFailed(errorType: Int)

    /**
     * Called when Confirm Password validations are failed
     */
    fun onConfirmPasswordValidationFailed(errorType: Int)

    /**
     * Called when Password and Confirm Password do not match
     */
    fun onPasswordMismatchValidationFailed()

    /**
     * Called when there is no network connection
     */
    fun noNetwork()

}

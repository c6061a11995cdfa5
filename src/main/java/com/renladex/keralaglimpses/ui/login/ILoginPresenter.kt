/*
 * Presenter contract the login screen calls to validate input and forward activity results.
 */
package com.renladex.keralaglimpses.ui.login

import android.content.Intent

interface ILoginPresenter{

    fun validateInputData()
    fun onActivityResult(mLoginActivity:LoginActivity, requestCode: Int, resultCode: Int, data: Intent?)
}

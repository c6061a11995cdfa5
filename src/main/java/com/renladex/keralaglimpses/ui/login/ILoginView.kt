/*
 * Callbacks through which a presenter reports validation errors, network state and login outcome
 * to the screen.
 */
package com.renladex.keralaglimpses.ui.login

interface ILoginView {

    fun invalidEmail()
    fun invalidPassword()
    fun emptyEmail()
    fun emptyPassword()

    fun networkConnected():Boolean
    fun loginSuccess(message: String)
    fun loginFailed(message : String)
    fun noNetwork()
}

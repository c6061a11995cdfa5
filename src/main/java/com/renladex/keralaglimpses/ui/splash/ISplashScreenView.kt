/*
 * Declares the callback a splash view implements to leave the splash screen.
 */
package com.renladex.keralaglimpses.ui.splash

interface ISplashScreenView{
    fun ChangeScreen()
}

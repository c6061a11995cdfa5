/*
 * Declares the contract a splash presenter offers for starting its delay timer.
 */
package com.renladex.keralaglimpses.ui.splash

interface ISplashScreenPresenter{
    fun startTimer(time: Long)
}

package com.renladex.keralaglimpses.ui.splash

import android.os.Handler

class SplashPresenter(private val view: ISplashScreenView): ISplashScreenPresenter{

    // Bound to the creating thread's looper, so the callback runs on that thread.
    private val handler = Handler()
    private val runnable = Runnable { view.ChangeScreen() }

    override fun startTimer(time: Long) {
        handler.postDelayed(runnable, time)
    }

    fun stopTimer() {
        handler.removeCallbacks(runnable)
    }

}

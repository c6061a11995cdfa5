package com.renladex.keralaglimpses.ui.splash

import android.os.Handler

class SplashPresenter(private val view: ISplashScreenView): ISplashScreenPresenter{

    override fun startTimer(time: Long) {
        // Bound to the calling thread's looper, so the callback runs on that thread.
        val handler = Handler()
        val runnable = Runnable { view.ChangeScreen() }

        handler.postDelayed(runnable, time)
    }

}

/*
 * Shows the splash layout and asks SplashPresenter to call ChangeScreen back after a fixed delay.
 * ChangeScreen then opens either the welcome or the home screen and finishes this activity.
 * onDestroy cancels any pending callback so it cannot fire on a destroyed activity.
 */
package com.renladex.keralaglimpses.ui.splash

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity

import com.renladex.keralaglimpses.R
import com.renladex.keralaglimpses.ui.main.HomeActivity
import com.renladex.keralaglimpses.ui.welcome.WelcomeActivity
import com.renladex.keralaglimpses.util.AppUtils

class SplashActivity : AppCompatActivity(), ISplashScreenView {

    /**
     * Delay in milliseconds handed to startTimer, so the splash stays for two seconds.
     */
    private val timeOut = 2000L
    private val mSplashPresenter by lazy { SplashPresenter(this@SplashActivity) }
    val mAppUtils : AppUtils = AppUtils(this@SplashActivity)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        mSplashPresenter.startTimer(timeOut)
    }

    override fun onDestroy() {
        mSplashPresenter.stopTimer()
        super.onDestroy()
    }

    override fun ChangeScreen() {

        println("userid:"+mAppUtils.getUserId())
        // The string "0" from getUserId selects the welcome screen, and any other value goes to
        // home.
        if(mAppUtils.getUserId()=="0") {
            println("inside welcome")
            val intent = Intent(this@SplashActivity, WelcomeActivity::class.java)
            startActivity(intent)
            finish()
        }else{
            println("inside home")
            val intent = Intent(this@SplashActivity, HomeActivity::class.java)
            startActivity(intent)
            finish()
        }

    }
}

package com.renladex.keralaglimpses.ui.welcome

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity

import com.renladex.keralaglimpses.R
import com.renladex.keralaglimpses.ui.login.LoginActivity
import kotlinx.android.synthetic.main.activity_welcome.*

/**
 * The way in for a user not yet stored: its button opens the login screen.
 */
class WelcomeActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_welcome)
        buttonWelcomeLogin.setOnClickListener {
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
        }
    }
}

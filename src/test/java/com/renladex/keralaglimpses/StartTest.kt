/*
 * Checks the start-up routing: the splash screen waits two seconds on the main looper and then
 * opens Welcome when no user is stored, or Home when one is. Time is advanced with `idleFor` on
 * the main looper instead of sleeping, so the two-second delay can be checked on both sides.
 */
package com.renladex.keralaglimpses

import android.os.Looper
import android.widget.Button
import com.renladex.keralaglimpses.ui.login.LoginActivity
import com.renladex.keralaglimpses.ui.main.HomeActivity
import com.renladex.keralaglimpses.ui.splash.SplashActivity
import com.renladex.keralaglimpses.ui.welcome.WelcomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class StartTest : AppTest() {

    @Test
    fun job01_splashOpensWelcomeAfterTwoSecondsWithNoStoredUser() {
        val splash = start(SplashActivity::class.java)
        // At 1900 ms nothing must have started yet. The next 100 ms reaches exactly 2000 ms, which
        // is when Welcome has to open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900))
        assertNull(started(splash))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertEquals(WelcomeActivity::class.java.name, started(splash)!!.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun job02_welcomeOpensLogin() {
        val splash = start(SplashActivity::class.java)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // `follow` turns the Intent that Splash started into the running `WelcomeActivity`, so its
        // button can be clicked.
        val welcome: WelcomeActivity = follow(splash)
        welcome.findViewById<Button>(R.id.buttonWelcomeLogin).performClick()
        assertEquals(LoginActivity::class.java.name, started(welcome)!!.component!!.className)
        assertTrue(welcome.isFinishing)
    }

    @Test
    fun splashRoutesAStoredUserHome() {
        // Any stored user id, here "12", sends the splash screen to Home instead of Welcome.
        storeUser("12")
        val splash = start(SplashActivity::class.java)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(HomeActivity::class.java.name, started(splash)!!.component!!.className)
        assertTrue(splash.isFinishing)
    }
}

package com.renladex.keralaglimpses

import android.os.Looper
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
    fun splashOpensWelcomeAfterTwoSecondsWithNoStoredUser() {
        val splash = start(SplashActivity::class.java)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900))
        assertNull(started(splash))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertEquals(WelcomeActivity::class.java.name, started(splash)!!.component!!.className)
        assertTrue(splash.isFinishing)
    }
}

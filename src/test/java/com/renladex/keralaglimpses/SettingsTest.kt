/*
 * Drives the settings area of the home screen under Robolectric and checks its four entries:
 * profile view and edit, the favourites list, password change, and logout for each login type.
 * Every test starts from `settings()`, which stores user "7", answers the category list with an
 * empty array, opens `HomeActivity` and selects the drawer's Settings item. Entries are then
 * tapped inside `frameLayout`. Outgoing requests are checked through `sent`, and the results
 * through toasts, started Intents and `AppUtils(app).userId`. Screens that get an API answer are
 * polled with `waitFor`, because those answers arrive after the click.
 */
package com.renladex.keralaglimpses

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import android.support.design.widget.NavigationView
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.facebook.AccessToken
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import com.renladex.keralaglimpses.ui.detail.DetailActivity
import com.renladex.keralaglimpses.ui.favorites.FavoriteActivity
import com.renladex.keralaglimpses.ui.login.LoginActivity
import com.renladex.keralaglimpses.ui.main.HomeActivity
import com.renladex.keralaglimpses.ui.myprofile.ProfileActivity
import com.renladex.keralaglimpses.ui.resetpassword.ResetPassword
import com.renladex.keralaglimpses.util.AppUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

class SettingsTest : AppTest() {

    /**
     * Runs the tasks queued on the main looper, so work posted by a selection or a dialog click
     * has finished before the test reads the screen.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Home with the drawer's Settings item selected. */
    private fun settings(type: String = "normal_login"): HomeActivity {
        // Stores user id "7", which later assertions expect to find as "id" or "user_id" in the
        // requests. The login type decides how logout behaves.
        storeUser("7", type)
        reply("category_list", """{"status":"success","message":"","data":[]}""")
        val home = start(HomeActivity::class.java)
        // Calls the navigation listener directly with the Settings menu item, so the drawer never
        // has to be opened or animated.
        home.onNavigationItemSelected(home.findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_settings))
        idle()
        return home
    }

    /**
     * Looks the id up only under `frameLayout`. If the Settings content is not shown there,
     * `findViewById` gives null and `performClick` throws.
     */
    private fun tap(home: HomeActivity, id: Int) =
        home.findViewById<View>(R.id.frameLayout).findViewById<View>(id).performClick()

    /**
     * Always opens Settings as a "normal_login" user, taps the entry and follows the Intent it
     * started. `T` comes from the call site, e.g. `open<ProfileActivity>`.
     */
    private fun <T : Activity> open(id: Int): T = settings().let { tap(it, id); follow(it) }

    /**
     * Waits rather than asserting at once, because these toasts only appear after the request's
     * answer is delivered.
     */
    private fun toastShows(text: String) = waitFor { toast() == text }

    /**
     * The Google account is read from the Intent first, which records it under its id token.
     * Firebase then signs in with a credential made from that same token. Google's `signOut` comes
     * last, and it clears the accounts recorded by id token.
     */
    private fun signInSocial() {
        AccessToken.setCurrentAccessToken(AccessToken("fb-token", "f1", "Asha", "asha@example.com"))
        GoogleSignIn.getSignedInAccountFromIntent(Intent().putExtra(GoogleSignIn.EXTRA_ID, "g1").putExtra(GoogleSignIn.EXTRA_ID_TOKEN, "settings-logout-token"))
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential("settings-logout-token", null))
        GoogleSignIn.getClient(app, null).signOut()
    }

    /** Taps Logout and answers the confirm dialog with [button]; returns the dialog's message. */
    private fun logout(home: HomeActivity, button: Int): String {
        tap(home, R.id.tvLogout)
        // Takes the most recent alert dialog, which is the confirmation that the Logout tap just
        // showed.
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        dialog.getButton(button).performClick()
        idle()
        return shadowOf(dialog).message.toString()
    }

    @Test
    fun job24_profileLoadsThenEditsAndSubmits() {
        reply("get_profile", """{"status":"success","message":"Profile","data":{"id":"7","fullname":"Asha Nair","user_name":"asha","email":"asha@example.com"}}""")
        reply("edit_profile", """{"status":"success","message":"Profile updated"}""")
        val profile = open<ProfileActivity>(R.id.tvMyProfile)
        // The profile request carries the stored user id, not a value typed on screen.
        assertEquals("7", sent("get_profile")["id"])
        // The profile answer arrives asynchronously, so the fields are filled only after polling.
        waitFor { text(profile, R.id.edtFullName) == "Asha Nair" }
        assertEquals("Asha Nair", text(profile, R.id.edtFullName))
        assertEquals("asha", text(profile, R.id.edtUsername))
        assertEquals("asha@example.com", text(profile, R.id.edtEmail))
        val name = profile.findViewById<EditText>(R.id.edtFullName)
        val user = profile.findViewById<EditText>(R.id.edtUsername)
        val edit = profile.findViewById<TextView>(R.id.btnEdit)
        // Fields start read-only. The first Edit click enables them and relabels the button
        // "Submit", and later clicks validate and submit.
        assertFalse(name.isEnabled)
        edit.performClick()
        assertEquals("Submit", edit.text.toString())
        assertTrue(name.isEnabled && user.isEnabled)
        // A single space counts as an empty name and gives "Enter Fullname".
        name.setText(" ")
        edit.performClick()
        assertEquals("Enter Fullname", toast())
        name.setText("Asha N")
        user.setText("")
        edit.performClick()
        assertEquals("Enter Username", toast())
        user.setText("ashan")
        edit.performClick()
        // `auth_key` is removed before comparing, so its value does not matter. The email is sent
        // unchanged even though it was never edited.
        assertEquals(mapOf("id" to "7", "fullname" to "Asha N", "user_name" to "ashan", "email" to "asha@example.com"),
            sent("edit_profile") - "auth_key")
        toastShows("Profile updated")
        assertTrue(profile.isFinishing)
    }

    @Test
    fun job25_favouritesListTheUsersItemsAndOpenTheDetail() {
        reply("favorite_list", """{"status":"success","message":"1 favourites","data":[{"id":"31","title":"Athirappilly Falls",
            "name":"Athirappilly Falls","image":"x.png","description":"Falls","city":"Thrissur","catg_type":"General"}]}""")
        val favourites = open<FavoriteActivity>(R.id.tvMyFavorite)
        assertEquals("7", sent("favorite_list")["user_id"])
        val recycler = favourites.findViewById<RecyclerView>(R.id.favListRecycler)
        // Polls until the one favourite in the reply has been bound to the list.
        waitFor { recycler.adapter!!.itemCount == 1 }
        val row = row(recycler, 0)
        assertEquals("Athirappilly Falls", text(row, R.id.tvFavListingTitle))
        assertEquals("Thrissur", text(row, R.id.tvFavLocation))
        row.findViewById<View>(R.id.favListingLayout).performClick()
        val opened = started(favourites)!!
        assertEquals(DetailActivity::class.java.name, opened.component!!.className)
        // The row's fields are passed as extras: id 31 becomes `listid`, city becomes `location`,
        // `catg_type` becomes `categtype`, description becomes `listdesc` and image becomes
        // `listimage`.
        assertEquals(listOf("31", "Athirappilly Falls", "Thrissur", "General", "Falls", "x.png"),
            listOf("listid", "title", "location", "categtype", "listdesc", "listimage").map { opened.getStringExtra(it) })
    }

    @Test
    fun job26_changePasswordNeedsMatchingFieldsThenChangesIt() {
        reply("change_password", """{"status":"success","message":"Password changed"}""")
        val left = open<ResetPassword>(R.id.tvChangePass)
        // The back arrow only finishes the screen. A second `open` builds a new Settings screen
        // and a fresh `ResetPassword`.
        left.findViewById<View>(R.id.imageBackArrow).performClick()
        assertTrue(left.isFinishing)
        val reset = open<ResetPassword>(R.id.tvChangePass)
        val submit = reset.findViewById<View>(R.id.btnResetSubmit)
        reset.findViewById<EditText>(R.id.edtNewPassword).setText("secret99")
        // "secret99" against "secret12" is a mismatch and gives the "Passwords does not match"
        // toast.
        reset.findViewById<EditText>(R.id.edtConfirmPassword).setText("secret12")
        submit.performClick()
        assertEquals("Passwords does not match", toast())
        reset.findViewById<EditText>(R.id.edtNewPassword).setText("secret12")
        submit.performClick()
        // Only the id and the new password are sent; no confirmation field is included.
        assertEquals(mapOf("id" to "7", "new_password" to "secret12"), sent("change_password") - "auth_key")
        toastShows("Password changed")
        assertTrue(reset.isFinishing)
    }

    @Test
    fun job27_logoutConfirmsThenClearsTheUserEndsSessionsAndOpensLogin() {
        signInSocial()
        val home = settings("facebook_login")
        // Cancel returns the stored message and changes nothing: the user id stays "7", no
        // activity starts and the Facebook token remains set.
        assertEquals(app.getString(R.string.logout_msg), logout(home, AlertDialog.BUTTON_NEGATIVE))
        assertEquals("7", AppUtils(app).userId)
        assertNull(started(home))
        assertNotNull(AccessToken.getCurrentAccessToken())
        // Confirming on the same home screen shows a new dialog. It resets the user id to "0",
        // clears the Firebase user and the Facebook token, then opens Login and finishes home.
        logout(home, AlertDialog.BUTTON_POSITIVE)
        assertEquals("0", AppUtils(app).userId)
        assertNull(FirebaseAuth.getInstance().currentUser)
        assertNull(AccessToken.getCurrentAccessToken())
        assertEquals(LoginActivity::class.java.name, started(home)!!.component!!.className)
        assertTrue(home.isFinishing)
    }

    @Test
    fun logoutClearsAndOpensLoginForEachKnownLoginTypeOnly() {
        // Each pass calls `settings` again, which stores user "7" afresh, so one pass's logout
        // cannot carry over to the next.
        for (type in listOf("normal_login", "google_login", "guest")) {
            if (type == "google_login") signInSocial()
            val home = settings(type)
            logout(home, AlertDialog.BUTTON_POSITIVE)
            // "guest" is not handled by logout: the user id stays "7" and nothing is started. `?.`
            // lets the null Intent compare equal to null.
            val known = type != "guest"
            assertEquals(if (known) "0" else "7", AppUtils(app).userId)
            assertEquals(if (known) LoginActivity::class.java.name else null, started(home)?.component?.className)
            if (type == "google_login") assertNull(FirebaseAuth.getInstance().currentUser)
        }
    }

    @Test
    fun profileShowsNoDataAndClosesTheDialogWhenTheRequestFails() {
        // With the profile request failing, the screen shows the no-data toast and the last dialog
        // it opened must be closed.
        fail("get_profile")
        open<ProfileActivity>(R.id.tvMyProfile)
        toastShows(app.getString(R.string.nodata))
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }
}

/*
 * Drives the login, register and forgot-password screens through their views, with AppTest's mock
 * server answering the API. It checks the form fields each request posts, the toasts shown, the
 * screen opened next and the login stored through AppUtils. Facebook and Google sign-in are
 * simulated by taking the activity the login screen started for a result and handing it back a
 * result intent. Each reply is registered before the tap that sends its request, because the stub
 * answers with whatever is registered when the request arrives.
 */
package com.renladex.keralaglimpses

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.facebook.login.LoginManager
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.firebase.auth.FirebaseAuth
import com.renladex.keralaglimpses.ui.forgotpassword.ForgotPassword
import com.renladex.keralaglimpses.ui.login.LoginActivity
import com.renladex.keralaglimpses.ui.main.HomeActivity
import com.renladex.keralaglimpses.ui.register.RegisterActivity
import com.renladex.keralaglimpses.ui.webservice.ApiClient
import com.renladex.keralaglimpses.util.AppUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class AuthTest : AppTest() {

    /**
     * Every checked request must post this value as auth_key.
     */
    private val key = ApiClient.AUTH_KEY

    @Before
    fun signOut() {
        // Clears any Firebase and Facebook session left by an earlier test, so each test starts
        // with no signed-in user.
        FirebaseAuth.getInstance().signOut()
        LoginManager.getInstance().logOut()
    }

    private fun login() = start(LoginActivity::class.java)
    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)
    private fun Activity.tap(id: Int) = findViewById<View>(id).performClick()
    private fun opened(from: Activity) = started(from)?.component?.className
    /**
     * Reads back user id, login type and email as AppUtils stores them. With nothing stored this
     * is "0", "", "".
     */
    private fun stored() = AppUtils(app).run { listOf(userId, loginType, userEmail) }
    /**
     * Builds a login reply with the given top-level status and message and the given user_id. Its
     * inner user object carries its own "status":"1".
     */
    private fun loginReply(status: String, message: String, id: String) =
        """{"status":"$status","message":"$message","data":{"user_token":"t","firstname":"Asha",
           "user_name":"asha","email":"asha@example.com","user_id":"$id","status":"1","fullname":"Asha Nair"}}"""

    /** Delivers [result] to the sign-in screen [login] started for a result. */
    private fun signIn(login: Activity, code: Int, resultCode: Int, result: Intent) {
        // Takes the latest activity the login screen started for a result. The request-code check
        // proves which flow began: the tests expect 64206 from the Facebook button and 1 from the
        // Google button.
        val request = shadowOf(login).nextStartedActivityForResult
        assertEquals(code, request.requestCode)
        // Hands the result to the login screen's onActivityResult, as if the sign-in screen had
        // returned it.
        shadowOf(login).receiveResult(request.intent, resultCode, result)
    }

    @Test
    fun job03_emailLoginStoresUserAndOpensHome() {
        val login = login()
        // The email is typed with spaces around it; the posted username below has none, so login
        // trims it.
        login.type(R.id.editTextEmail, " asha@example.com ")
        login.type(R.id.editTextPassword, "secret1")
        // The first attempt gets an error reply: its message is toasted and the stored user id
        // stays "0".
        reply("login", loginReply("error", "Wrong password", "0"))
        login.tap(R.id.buttonLogin)
        waitFor { toast() == "Wrong password" }
        assertEquals(mapOf("username" to "asha@example.com", "password" to "secret1", "login_method" to "0",
            "auth_key" to key), sent("login"))
        assertEquals("0", AppUtils(app).userId)
        // The retry gets a success reply, which stores user id "21" with type "normal_login",
        // opens home and finishes login.
        reply("login", loginReply("success", "Welcome", "21"))
        login.tap(R.id.buttonLogin)
        waitFor { login.isFinishing }
        assertEquals(HomeActivity::class.java.name, opened(login))
        assertEquals(listOf("21", "normal_login", "asha@example.com"), stored())
    }

    @Test
    fun job04_showOrHidePassword() {
        val login = login()
        val password = login.findViewById<EditText>(R.id.editTextPassword)
        val eye = login.findViewById<ImageView>(R.id.imgShowPassword)
        // Each tap flips the field between plain and masked text and swaps the eye icon to match,
        // starting from masked.
        login.tap(R.id.imgShowPassword)
        assertTrue(password.transformationMethod is HideReturnsTransformationMethod)
        assertEquals(R.drawable.invisible, shadowOf(eye.drawable).createdFromResId)
        login.tap(R.id.imgShowPassword)
        assertTrue(password.transformationMethod is PasswordTransformationMethod)
        assertEquals(R.drawable.visibility, shadowOf(eye.drawable).createdFromResId)
    }

    @Test
    fun job05_facebookLoginStoresUserAndOpensHome() {
        val login = login()
        reply("login", loginReply("success", "Welcome", "31"))
        login.tap(R.id.buttonFbLogin)
        // The extras stand for the Facebook token, user id, name and email that the login screen
        // reads.
        signIn(login, 64206, Activity.RESULT_OK, Intent().putExtra(LoginManager.EXTRA_TOKEN, "fb-token")
            .putExtra(LoginManager.EXTRA_USER_ID, "fb9").putExtra(LoginManager.EXTRA_NAME, "Asha Nair")
            .putExtra(LoginManager.EXTRA_EMAIL, "asha@example.com"))
        waitFor { login.isFinishing }
        // A social login posts empty username and password and sends the provider's user id as
        // social_id.
        assertEquals(mapOf("username" to "", "password" to "", "login_method" to "1", "fullname" to "Asha Nair",
            "email" to "asha@example.com", "social_id" to "fb9", "auth_key" to key), sent("login"))
        assertEquals(HomeActivity::class.java.name, opened(login))
        assertEquals(listOf("31", "facebook_login", "asha@example.com"), stored())
    }

    @Test
    fun job06_googleLoginStoresUserAndOpensHome() {
        val login = login()
        reply("login", loginReply("success", "Welcome", "41"))
        login.tap(R.id.buttonGoogleLogin)
        // A cancelled Google sign-in must send nothing. Idling the looper first lets any queued
        // work run before the request count is read.
        signIn(login, 1, Activity.RESULT_CANCELED, Intent())
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, server.requestCount)
        login.tap(R.id.buttonGoogleLogin)
        // Only the OK result goes on to the login request, this time with login_method "2".
        signIn(login, 1, Activity.RESULT_OK, Intent().putExtra(GoogleSignIn.EXTRA_ID, "g7")
            .putExtra(GoogleSignIn.EXTRA_ID_TOKEN, "g-token").putExtra(GoogleSignIn.EXTRA_EMAIL, "asha@example.com")
            .putExtra(GoogleSignIn.EXTRA_DISPLAY_NAME, "Asha Nair"))
        waitFor { login.isFinishing }
        assertEquals(mapOf("username" to "", "password" to "", "login_method" to "2", "fullname" to "Asha Nair",
            "email" to "asha@example.com", "social_id" to "g7", "auth_key" to key), sent("login"))
        assertEquals(HomeActivity::class.java.name, opened(login))
        assertEquals(listOf("41", "google_login", "asha@example.com"), stored())
    }

    @Test
    fun job07_registerSendsTheFormAndOpensLogin() {
        val login = login()
        login.tap(R.id.textRegister)
        val register: RegisterActivity = follow(login)
        register.type(R.id.editTextRegFullname, "Asha Nair")
        register.type(R.id.editTextRegUsername, "asha")
        register.type(R.id.editTextRegEmail, "asha@example.com")
        register.type(R.id.editTextRegPassword, "secret1")
        register.type(R.id.editTextRegConfirmPassword, "secret1")
        // With a server error the register screen toasts errormsg and stays open.
        fail("register")
        register.tap(R.id.buttonRegister)
        waitFor { toast() == app.getString(R.string.errormsg) }
        assertFalse(register.isFinishing)
        // Reuses the login reply but replaces the user's "status":"1" with "type":"0". Only the
        // inner field matches, because the outer status is "success".
        reply("register", loginReply("success", "Registered", "51").replace("\"status\":\"1\"", "\"type\":\"0\""))
        register.tap(R.id.buttonRegister)
        waitFor { register.isFinishing }
        assertEquals(mapOf("username" to "asha", "fullname" to "Asha Nair", "password" to "secret1",
            "email" to "asha@example.com", "auth_key" to key), sent("register"))
        // On success the server's message is toasted and the login screen opens.
        assertEquals("Registered", toast())
        assertEquals(LoginActivity::class.java.name, opened(register))
    }

    @Test
    fun job08_forgotPasswordSendsEmailAndShowsEachOutcome() {
        val login = login()
        login.tap(R.id.textForgotPass)
        val forgot: ForgotPassword = follow(login)
        // A blank email gets a toast, while a badly formed one sets an error on the field. Neither
        // shows a progress dialog or sends a request.
        forgot.type(R.id.edtForgotEmail, "  ")
        forgot.tap(R.id.btnForgotSend)
        assertEquals("Please enter your email", toast())
        forgot.type(R.id.edtForgotEmail, "kochi-at-mail")
        forgot.tap(R.id.btnForgotSend)
        assertEquals(app.getString(R.string.invalid_email), forgot.findViewById<EditText>(R.id.edtForgotEmail).error)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, server.requestCount)

        forgot.type(R.id.edtForgotEmail, "asha@example.com")
        // An error reply's message is toasted as it came.
        reply("forgot_password", """{"status":"error","message":"No such user"}""")
        forgot.tap(R.id.btnForgotSend)
        waitFor { toast() == "No such user" }
        assertEquals(mapOf("email" to "asha@example.com", "auth_key" to key), sent("forgot_password"))
        // A 500 reply toasts default_error rather than the errormsg that login and register use.
        // It also closes the progress dialog and opens nothing.
        fail("forgot_password")
        forgot.tap(R.id.btnForgotSend)
        waitFor { toast() == app.getString(R.string.default_error) }
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertNull(started(forgot))
        // Only a "success" reply moves on to the login screen.
        reply("forgot_password", """{"status":"success","message":"Mail sent"}""")
        forgot.tap(R.id.btnForgotSend)
        waitFor { toast() == "Mail sent" }
        assertEquals(LoginActivity::class.java.name, opened(forgot))
    }

    @Test
    fun loginValidatesInOrderThenNeedsTheNetwork() {
        val login = login()
        // Each row fails at a later check than the one before, so the toast must be that row's
        // error: blank email, then bad format, then empty password, then the 4-character "abcd".
        for ((input, error) in listOf(listOf("  ", "") to R.string.empty_email,
                listOf("asha@", "") to R.string.invalid_email,
                listOf("asha@example.com", "") to R.string.empty_password,
                listOf("asha@example.com", "abcd") to R.string.invalid_password)) {
            login.type(R.id.editTextEmail, input[0])
            login.type(R.id.editTextPassword, input[1])
            login.tap(R.id.buttonLogin)
            // The row's inputs serve as the assertion message, so a failure names the row.
            assertEquals(input.toString(), app.getString(error), toast())
        }
        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network, a password that passes validation ("abcde", 5 characters) leads
        // to the no-network alert, not a request.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        login.type(R.id.editTextPassword, "abcde")
        login.tap(R.id.buttonLogin)
        val alert = ShadowDialog.getLatestDialog()
        assertEquals(app.getString(R.string.no_network), alert.findViewById<TextView>(android.R.id.message).text)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, server.requestCount)
        assertEquals("0", AppUtils(app).userId)
    }

    @Test
    fun registerValidatesInOrder() {
        val register = start(RegisterActivity::class.java)
        val fields = listOf(R.id.editTextRegFullname, R.id.editTextRegUsername, R.id.editTextRegEmail,
            R.id.editTextRegPassword, R.id.editTextRegConfirmPassword)
        // Each expected pair is (index of the one field that must carry an error, that error). For
        // example, "Asha 2" fails the letters-only rule, "abcde" (5 characters) fails the length
        // rule and "abcdef" passes it.
        for ((input, expected) in listOf(
                listOf("", "", "", "", "") to (0 to R.string.full_name_empty),
                listOf("Asha 2", "", "", "", "") to (0 to R.string.onlychar),
                listOf("Asha Nair", "", "", "", "") to (1 to R.string.user_name_empty),
                listOf("Asha Nair", "asha", "", "", "") to (2 to R.string.email_empty),
                listOf("Asha Nair", "asha", "a@b.co", "", "") to (3 to R.string.password_empty),
                listOf("Asha Nair", "asha", "a@b.co", "abcde", "") to (3 to R.string.password_length),
                listOf("Asha Nair", "asha", "a@b.co", "abcdef", "") to (4 to R.string.confirm_password_empty),
                listOf("Asha Nair", "asha", "a@b.co", "abcdef", "abcdeg") to (4 to R.string.password_mismatch))) {
            // Clears every field's error before the tap, so only errors from this tap are seen.
            fields.forEachIndexed { i, id -> register.type(id, input[i]); register.findViewById<EditText>(id).error = null }
            register.tap(R.id.buttonRegister)
            // Every other field must show no error, so validation stops at its first failure.
            fields.forEachIndexed { i, id ->
                val error = if (i == expected.first) app.getString(expected.second) else null
                assertEquals(input.toString(), error, register.findViewById<EditText>(id).error?.toString())
            }
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, server.requestCount)
    }

    @Test
    fun failedLoginRequestShowsToastAndStoresNothing() {
        val login = login()
        login.type(R.id.editTextEmail, "asha@example.com")
        login.type(R.id.editTextPassword, "secret1")
        // A failed request must leave no stored user, start no screen and keep login open.
        fail("login")
        login.tap(R.id.buttonLogin)
        waitFor { toast() != null }
        assertEquals("0", AppUtils(app).userId)
        assertNull(started(login))
        assertFalse(login.isFinishing)
    }
}

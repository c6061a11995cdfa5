/*
 * Handles three ways to sign in for the login screen. Email and password are checked on the device
 * and then sent to the web service. Google sign-in is exchanged for a Firebase user. Facebook
 * login is followed by a Graph request for the user's profile. Every path ends in a web-service
 * call whose status field picks between storing the user id through AppUtils and calling the
 * view's success or failure callback. The activity's username, password and login_method
 * properties are delegated here and stored in loginModel. onGoogleLoginClicked must run before
 * signInGoogle. Both social flows return through onActivityResult, which routes them by request
 * code.
 */
package com.renladex.keralaglimpses.ui.login

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Patterns
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.facebook.login.LoginBehavior
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import com.renladex.keralaglimpses.R
import com.renladex.keralaglimpses.ui.webservice.ApiClient
import com.renladex.keralaglimpses.ui.webservice.ApiInterface
import com.renladex.keralaglimpses.util.AppUtils
import com.renladex.keralaglimpses.util.NetworkInformation
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlin.reflect.KProperty
import org.json.JSONObject

/**
 * The view must also be an Activity, because configureFacebookSignIn casts it to one.
 */
class LoginPresenter(val loginview: ILoginView, val context: Context) : ILoginPresenter {
    // Holds the requests in flight; the view clears it when it is destroyed, which cancels them.
    val disposables = CompositeDisposable()

    /**
     * Backing store for the delegated activity properties. validateInputData and login read their
     * input from it.
     */
    val loginModel: LoginModel = LoginModel()
    /**
     * Both lateinit fields are assigned only in configureGoogleSignIn. Calling signInGoogle before
     * onGoogleLoginClicked throws UninitializedPropertyAccessException.
     */
    lateinit var mGoogleSignInClient: GoogleSignInClient
    lateinit var mGoogleSignInOptions: GoogleSignInOptions
    /**
     * Records the user id, a login-type label and the email after any successful login.
     */
    val mAppUtils: AppUtils = AppUtils(context)

    /**
     * Built on first use and shared by the Google and Facebook flows. The email and password path
     * never shows it.
     */
    val dialog: Dialog by lazy {
        Dialog(context)
    }

    // Delegate for the activity's username, password and login_method properties
    operator fun getValue(loginActivity: LoginActivity, property: KProperty<*>): Any? {
        // Matches on the property's name. Any name other than the three listed returns null.
        return when (property.name) {
            "username" -> loginModel.username
            "password" -> loginModel.password
            "login_method" -> loginModel.login_method
            else -> null
        }
    }

    /**
     * value.toString() turns a null value into the text "null". Any other property name is
     * ignored.
     */
    operator fun setValue(loginActivity: LoginActivity, property: KProperty<*>, value: Any?) {
        when (property.name) {
            "username" -> loginModel.username = value.toString()
            "password" -> loginModel.password = value.toString()
            "login_method" -> loginModel.login_method = value.toString()
        }
    }

    override fun validateInputData() {
        if(loginModel.username.length == 0) {
            println("email:::" + loginModel.username)
            loginview.emptyEmail()
            return
        }
        if(!Patterns.EMAIL_ADDRESS.matcher(loginModel.username).matches()) {
            println("email:" + loginModel.username)
            loginview.invalidEmail()
            return
        }
        if(loginModel.password.length == 0) {
            loginview.emptyPassword()
            return
        }
        // Passwords need at least 5 characters.
        if(loginModel.password.length < 5) {
            loginview.invalidPassword()
            return
        }
        // The network is checked only after all input checks pass. login runs only when a network
        // is available.
        if(!NetworkInformation.isNetworkAvailable(context)) {
            loginview.noNetwork()
        } else {
            login()
        }
    }

    /**
     * The dialog cannot be cancelled, so it stays up until a response branch dismisses it. The
     * window background is made transparent so only the layout shows.
     */
    fun showProgressDialog() {
        dialog.setContentView(R.layout.progress_dialog)
        dialog.setCancelable(false)
        dialog.getWindow()!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()
    }

    fun hideProgressDialog() {
        dialog.dismiss()
    }


    /**
     * Sends the model's credentials and login method with the fixed AUTH_KEY. The request runs on
     * the io scheduler and its result is handled on the main thread.
     */
    private fun login() {
        println("email: " + loginModel.username + " loginmethod: " + loginModel.login_method)
        mClient.login(loginModel.username, loginModel.password, loginModel.login_method, ApiClient.AUTH_KEY)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({
                    // A status other than "success" or "error" triggers no view callback.
                    when (it.status) {
                        "success" -> {
                            println("setuserid:" + it.data.user_id)
                            // The user id is stored under the "normal_login" label before the view
                            // is told of success.
                            mAppUtils.setUserId(it.data.user_id, "normal_login", it.data.email)
                            loginview.loginSuccess(it.message)
                        }
                        "error" -> {
                            loginview.loginFailed(it.message)
                        }
                    }

                }, {
                    // A failed stream passes the throwable's message. A null message arrives as
                    // the text "null".
                    loginview.loginFailed(it.message.toString())
                }).let(disposables::add)
    }

    /**
     * Shows the progress dialog, then calls loginSocial with two empty strings, the login method,
     * name, email and social id. The success, error and failure branches each dismiss the dialog.
     */
    private fun callGoogleLoginAPI(socialId: String, fullname: String, email: String, login_method: String) {
        println("socialid: " + socialId + " fullname: " + fullname + " email: " + email + "loginmethod:" + login_method)
        showProgressDialog()
        mClient.loginSocial("", "", login_method, fullname, email, socialId, ApiClient.AUTH_KEY)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({

                    when (it.status) {
                        "success" -> {
                            hideProgressDialog()
                            mAppUtils.setUserId(it.data.user_id, "google_login", it.data.email)
                            loginview.loginSuccess(it.message)
                            println("userid: " + it.data.user_id)
                            println("userIDVal:" + it.data.user_id)

                        }

                        "error" -> {
                            hideProgressDialog()
                            loginview.loginFailed(it.message)
                        }
                    }
                }, {
                    hideProgressDialog()
                    loginview.loginFailed(it.message.toString())

                }).let(disposables::add)
    }

    /**
     * Created on the first request and reused by every login path after that.
     */
    val mClient: ApiInterface by lazy {
        ApiClient.create()
    }

    /**
     * Opens the Google account chooser. The result comes back to onActivityResult under
     * RC_SIGN_IN_GOOGLE.
     */
    fun signInGoogle(loginActivity: LoginActivity) {
        val signInIntent: Intent = mGoogleSignInClient.getSignInIntent()
        loginActivity.startActivityForResult(signInIntent, RC_SIGN_IN_GOOGLE)

    }

    /**
     * onActivityResult compares incoming request codes against these two values to pick the Google
     * or Facebook branch.
     */
    val RC_SIGN_IN_GOOGLE = 1
    var RC_SIGN_IN_FACEBOOK = 64206
    private val mFirebaseAuth = FirebaseAuth.getInstance()


    /**
     * Turns the Google ID token into a Firebase credential. On success it sends the Firebase uid
     * as the social id, with login method "2". If the task fails, or the uid, email or name is
     * null, no request is made and the view gets no callback.
     */
    private fun firebaseAuthWithGoogle(account: GoogleSignInAccount?) {
        val credential = GoogleAuthProvider.getCredential(account?.getIdToken(), null)
        mFirebaseAuth.signInWithCredential(credential)
                .addOnCompleteListener {
                    if (it.isSuccessful) {
                        val user = FirebaseAuth.getInstance().currentUser
                        val uid: String? = user?.getUid()?.trim()
                        val email: String? = user?.getEmail()?.trim()
                        val name: String? = user?.getDisplayName()?.trim()
                        if (uid != null && email != null && name != null) {
                            println("inside google login api success: id: " + uid + " email: " + email + "name:" + name + "login method:" + 2)
                            callGoogleLoginAPI(uid, name, email, "2")
                        }
                    }
                }
    }

    /**
     * Request codes other than the two known ones are ignored.
     */
    override fun onActivityResult(mLoginActivity: LoginActivity, requestCode: Int, resultCode: Int, data: Intent?) {
        println("on activity result ")
        if (requestCode == RC_SIGN_IN_GOOGLE) {
            val task = GoogleSignIn.getSignedInAccountFromIntent(data);
            println("data" + data)
            try {
                // getResult throws ApiException when Google sign-in did not succeed. The exception
                // is only printed, so the view receives no callback.
                val account = task.getResult(ApiException::class.java);
                firebaseAuthWithGoogle(account)
            } catch (e: ApiException) {
                e.printStackTrace()
            }
        } else if (requestCode == RC_SIGN_IN_FACEBOOK) {
            println("on activity result fb: " + data + resultCode)
            // callbackManager is null until configureFacebookSignIn has run, and the safe call
            // then skips forwarding.
            callbackManager?.onActivityResult(requestCode, resultCode, data);
        }
    }

    fun onGoogleLoginClicked() {
        configureGoogleSignIn()
    }

    /**
     * Requests an ID token for the web client id, which firebaseAuthWithGoogle needs, and the
     * email. signOut then clears any account already signed in on this client.
     */
    private fun configureGoogleSignIn() {
        mGoogleSignInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(context.getString(R.string.default_web_client_id))
                .requestEmail()
                .build()

        mGoogleSignInClient = GoogleSignIn.getClient(context, mGoogleSignInOptions)
        mGoogleSignInClient.signOut()
    }

    /**
     * The parameter order is socialId, email, fullname, unlike loginSocial's argument order. All
     * three values are trimmed before sending, and success is stored under the "facebook_login"
     * label.
     */
    internal fun callFacebookApiCall(socialId: String, email: String, fullname: String, login_method: String) {
        println("socialid: " + socialId + " fullname: " + fullname + " email: " + email + "loginmethod:" + login_method)

        showProgressDialog()

        mClient.loginSocial("", "", login_method, fullname.trim(), email.trim(), socialId.trim(), ApiClient.AUTH_KEY)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({

                    when (it.status) {
                        "success" -> {
                            hideProgressDialog()

                            mAppUtils.setUserId(it.data.user_id, "facebook_login", it.data.email)
                            loginview.loginSuccess(it.message)
                            println("UserIDFb" + it.data.user_id)

                        }

                        "error" -> {
                            hideProgressDialog()
                            loginview.loginFailed(it.message)
                        }
                    }
                }, {
                    hideProgressDialog()
                    loginview.loginFailed(it.message.toString())

                }).let(disposables::add)
    }

    fun onFaceBookLoginClicked() {
        configureFacebookSignIn()
    }

    private var callbackManager: CallbackManager? = null
    private val permissionNeeds = listOf("public_profile", "email")


    /**
     * Each call creates a fresh CallbackManager and CallBack. The login result reaches CallBack
     * only after onActivityResult forwards it to callbackManager.
     */
    private fun configureFacebookSignIn() {

        println("inside configure")

        println("outside if 1")

        callbackManager = CallbackManager.Factory.create()
        val back = CallBack()

        println("before read permisision")

        // The cast throws ClassCastException if the view is not an Activity.
        LoginManager.getInstance().logInWithReadPermissions((loginview as Activity), permissionNeeds)
        LoginManager.getInstance().loginBehavior = LoginBehavior.WEB_ONLY
        println("before register call back")

        LoginManager.getInstance().registerCallback(callbackManager!!, back)
    }

    /**
     * On success, asks the Graph API for the logged-in user's name, email and id, then passes them
     * to callFacebookApiCall.
     */
    inner class CallBack() : FacebookCallback<LoginResult> {
        override fun onSuccess(result: LoginResult?) {
            println("inside on success: " + result)

            val request: GraphRequest = GraphRequest.newMeRequest(
                    result?.accessToken,
                    object : GraphRequest.GraphJSONObjectCallback {
                        override fun onCompleted(
                                jsonObject: JSONObject?,
                                response: GraphResponse?
                        ) {
                            try {

                                println("object:" + jsonObject)
                                // A null object, or a missing field such as an email the user did
                                // not share, throws here. The catch below only prints it, so no
                                // backend call or view callback follows.
                                val socialId = jsonObject!!.getString("id")
                                val email = jsonObject.getString("email")
                                val name = jsonObject.getString("name")
                                println("inside fb login success :" + "id: " + socialId + " email: " + email + " name:" + name)

                                // The literal "1" is the login method sent for Facebook.
                                callFacebookApiCall(socialId, email, name, "1")

                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }

                    })

            // The fields parameter limits the Graph response to name, email and id.
            val bundle: Bundle = Bundle()
            bundle.putString(
                    "fields",
                    "name,"+
                            "email," +
                            "id"
            )

            request.parameters = bundle
            request.executeAsync()

        }

        /**
         * Cancellation and errors are only logged; the view gets no callback for either.
         */
        override fun onCancel() {
            println("inside on cancel")

        }

        override fun onError(error: FacebookException?) {
            println("Error" + error)

        }
    }
}

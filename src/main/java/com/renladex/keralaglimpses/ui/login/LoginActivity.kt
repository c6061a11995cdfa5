/*
 * Drives the login screen. It wires click handlers, copies typed credentials into the presenter
 * through delegated properties, and asks the presenter to validate them. It implements the view
 * callbacks, which show toasts or dialogs or open the home screen. Every activity result is
 * forwarded to the presenter along with this activity, and the presenter's disposables are cleared
 * in onDestroy.
 */
package com.renladex.keralaglimpses.ui.login

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.Toast

import com.renladex.keralaglimpses.R
import com.renladex.keralaglimpses.ui.forgotpassword.ForgotPassword
import com.renladex.keralaglimpses.ui.main.HomeActivity
import com.renladex.keralaglimpses.ui.register.RegisterActivity
import com.renladex.keralaglimpses.util.AppUtils
import com.renladex.keralaglimpses.util.NetworkInformation
import kotlinx.android.synthetic.main.activity_login.*

class LoginActivity : AppCompatActivity(), View.OnClickListener, ILoginView{

    // Built at construction, so it exists before any delegated property below is read or written.
    private val loginPresenter = LoginPresenter(this, this)

    // Built before onCreate runs; here it is only used to print the user id.
    var mAppUtils = AppUtils(this)

    // The login fields are stored in the presenter through delegation
    var username by loginPresenter

    var password by loginPresenter

    // getData sets this to "0" for the email-and-password form before validation.
    var login_method by loginPresenter


    // Forwards every result without checking the request code, so the presenter decides which
    // codes it handles.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        println("inside login activity OnActviityResult")

        loginPresenter.onActivityResult(this, requestCode, resultCode, data)

    }

        // setContentView must come before initEventClicks, because the synthetic view references
        // resolve against the inflated layout.
        override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)

        println("id of user: ${mAppUtils.getUserId()}")

        initEventClicks()
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    // Routes all six clickable views to the single onClick below, so a new clickable view needs
    // both a listener here and a branch there.
    private fun initEventClicks(){
        textRegister.setOnClickListener(this)
        buttonLogin.setOnClickListener(this)
        buttonFbLogin.setOnClickListener(this)
        buttonGoogleLogin.setOnClickListener(this)
        textForgotPass.setOnClickListener(this)
        imgShowPassword.setOnClickListener(this)
    }

    // Dispatches by view id; a null view gives a null id, matches no branch and does nothing.
    override fun onClick(v: View?) {

        when(v?.id){
            R.id.textRegister ->{

                startActivity(Intent(this, RegisterActivity::class.java))

            }
            R.id.buttonLogin -> {

                getData()

            }

            R.id.buttonFbLogin ->{

                loginPresenter.onFaceBookLoginClicked()

            }

            R.id.buttonGoogleLogin -> {

                // The presenter is told of the click first, and then sign-in is started with this
                // activity as host.
                loginPresenter.onGoogleLoginClicked()
                loginPresenter.signInGoogle(this)
            }

            R.id.textForgotPass ->{
                startActivity(Intent(this, ForgotPassword::class.java))
            }

            R.id.imgShowPassword ->{
                System.out.println("Clicked textshow")
                // Toggle password visibility based on the icon currently shown
                if(imgShowPassword.drawable.constantState == resources.getDrawable(R.drawable.visibility).constantState) {
                    editTextPassword.transformationMethod = HideReturnsTransformationMethod.getInstance()
                    imgShowPassword.setImageResource(R.drawable.invisible)
                }
                else if(imgShowPassword.drawable.constantState == resources.getDrawable(R.drawable.invisible).constantState) {
                    editTextPassword.transformationMethod = PasswordTransformationMethod.getInstance()
                    imgShowPassword.setImageResource(R.drawable.visibility)
                }

            }
        }

    }

    private fun getData(){
        username = editTextEmail.text.toString().trim()
        password = editTextPassword.text.toString().trim()
        login_method = "0"
        loginPresenter.validateInputData()
    }

    // Focuses the offending field and then shows a short toast; the other three validation
    // callbacks follow the same pattern.
    override fun invalidEmail() {

        editTextEmail.requestFocus()

        Toast.makeText(this, getString(R.string.invalid_email), Toast.LENGTH_SHORT).show()
    }

    override fun invalidPassword() {

        editTextPassword.requestFocus()

        Toast.makeText(this, getString(R.string.invalid_password), Toast.LENGTH_SHORT).show()
    }

    override fun emptyEmail() {

        editTextEmail.requestFocus()

        Toast.makeText(this, getString(R.string.empty_email), Toast.LENGTH_SHORT).show()

    }

    override fun emptyPassword() {

        editTextPassword.requestFocus()

        Toast.makeText(this, getString(R.string.empty_password), Toast.LENGTH_SHORT).show()

    }

    // Created lazily and reused, so show and hide act on one dialog instance.
    private val dialog by lazy{ Dialog(this@LoginActivity) }

    // Not cancellable, so back presses and outside touches cannot close it; only
    // hideProgressDialog does. The transparent window background leaves only the layout's content
    // visible.
    fun showProgressDialog(){


            dialog.setContentView(R.layout.progress_dialog)

            dialog.setCancelable(false)

            dialog.getWindow().setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            dialog.show()
    }

    fun hideProgressDialog(){

        System.out.println("inside hide")
        dialog.dismiss()
    }

    // Shows the no-internet toast itself when offline, so callers only need the boolean.
    override fun networkConnected():Boolean {

        if (!NetworkInformation.isNetworkAvailable(this)) {

            Toast.makeText(this, getString(R.string.no_internet), Toast.LENGTH_SHORT).show()

            return false
        }
        else {

                System.out.println("internet")

            return true
        }

    }

    override fun loginSuccess(message: String) {

        println("success message:$message")

       // finish removes the login screen, so pressing back from the home screen does not return
       // here.
       startActivity(Intent(this, HomeActivity::class.java))

        finish()

    }

    override fun  loginFailed(message : String){

        println("inside login failed: $message")

        // Shows the message as received, with no string resource lookup.
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()

    }

    // Unlike the toast in networkConnected, this shows a dialog that the user closes with the
    // neutral button.
    override fun noNetwork(){
        AlertDialog.Builder(this)
            .setMessage(getString(R.string.no_network))
            .setNeutralButton(getString(R.string.ok)){d,i->d.dismiss()}.create().show()
    }

    override fun onDestroy() {
        // Cleared before super.onDestroy, which ties the presenter's disposables to this
        // activity's lifetime.
        loginPresenter.disposables.clear()
        super.onDestroy()
    }
}

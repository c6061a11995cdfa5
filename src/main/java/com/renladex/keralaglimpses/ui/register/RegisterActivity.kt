/*
 * Collects the registration form and passes validation to a presenter, which reports back through
 * the view callbacks. A tap on the register button copies the five text fields into delegated
 * properties backed by the presenter, then asks it to validate. Each failure callback sets an
 * error on the matching field and moves focus there. Success opens the login screen and closes
 * this one, while failure shows a toast.
 */
package com.renladex.keralaglimpses.ui.register

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.Toast

import com.renladex.keralaglimpses.R
import com.renladex.keralaglimpses.ui.login.LoginActivity
import com.renladex.keralaglimpses.util.AppUtils
import kotlinx.android.synthetic.main.activity_register.*

class RegisterActivity : AppCompatActivity(), View.OnClickListener, IRegisterView {
    val mAppUtils=AppUtils(this)
    // Passes this activity as both context and view. The delegated properties below evaluate this
    // expression while the activity is being constructed, so the lazy value is created then, not
    // on the first click.
    private val mRegisterPresenter by lazy { RegisterPresenter(this,this)}
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.buttonRegister -> getData()
        }
    }

    // Each assignment goes through the presenter's setValue operator, so all five values reach the
    // presenter before validateInputData runs.
    private fun getData() {
        username = editTextRegUsername.text.toString()
        fullname = editTextRegFullname.text.toString()
        email = editTextRegEmail.text.toString()
        password = editTextRegPassword.text.toString()
        confirmPassword = editTextRegConfirmPassword.text.toString()
        mRegisterPresenter.validateInputData()
    }

    override fun noNetwork() {
        AlertDialog.Builder(this)
            .setMessage(getString(R.string.no_network))
            .setNeutralButton(getString(R.string.ok)) { dialogInterface, _ ->
                dialogInterface.dismiss()
            }
            .create()
            .show()
    }

    // Reads and writes of each property go to the presenter's getValue and setValue operators,
    // which it must declare for this to compile.
    var username: Any? by mRegisterPresenter
    var fullname: Any? by mRegisterPresenter
    var email: Any? by mRegisterPresenter
    var password: Any? by mRegisterPresenter
    var confirmPassword: Any? by mRegisterPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register)
        initEventClicks()
    }

    private fun initEventClicks() {
        buttonRegister.setOnClickListener(this)
    }

    override fun onFullNameValidationFailed() {
        editTextRegFullname.error=getString(R.string.full_name_empty)
        editTextRegFullname.requestFocus()
    }
    override fun onFullNameCharValidationFailed() {
        editTextRegFullname.error=getString(R.string.onlychar)
        editTextRegFullname.requestFocus()
    }
    override fun onUserNameValidationFailed() {
        editTextRegUsername.error=getString(R.string.user_name_empty)
        editTextRegUsername.requestFocus()
    }

    override fun onEmailValidationFailed() {
        editTextRegEmail.error=getString(R.string.email_empty)
        editTextRegEmail.requestFocus()
    }

    // errorType 0 shows the empty-field message and 1 the length message. Any other value sets no
    // text but still moves focus to the field.
    override fun onPasswordValidationFailed(errorType: Int) {
        when (errorType) {
            0 ->
                editTextRegPassword.error=getString(R.string.password_empty)
            1 ->
                editTextRegPassword.error=getString(R.string.password_length)
        }
        editTextRegPassword.requestFocus()
    }

    override fun onConfirmPasswordValidationFailed(errorType: Int) {
        when (errorType) {
            0 ->
                editTextRegConfirmPassword.error=getString(R.string.confirm_password_empty)
            1 ->
                editTextRegConfirmPassword.error = getString(R.string.password_length)
        }
        editTextRegConfirmPassword.requestFocus()
    }

    override fun onPasswordMismatchValidationFailed() {
        editTextRegConfirmPassword.error = getString(R.string.password_mismatch)
        editTextRegConfirmPassword.requestFocus()
    }

    override fun onRegistrationSuccess(userId:String,type:String) {
        println("inside reg success")
        // Calling finish removes this screen, so pressing Back on the login screen does not return
        // to the form.
        startActivity(Intent(this,LoginActivity::class.java))
        finish()
    }

    override fun onRegistrationFailed(message: String) {
        println("inside reg failed: $message")
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onDestroy() {
        // Runs before super.onDestroy, while the activity is still alive.
        mRegisterPresenter.disposables.clear()
        super.onDestroy()
    }
}

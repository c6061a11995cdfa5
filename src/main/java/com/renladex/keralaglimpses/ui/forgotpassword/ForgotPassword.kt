/*
 * Screen where the user asks for a password reset by email. Pressing send trims the field into
 * userEmailId, shows a modal progress dialog and asks the presenter to validate the address and
 * call the API. Every presenter callback hides that dialog, and success also opens LoginActivity.
 * onDestroy clears the presenter's disposables so a late response does not reach a destroyed
 * activity.
 */
package com.renladex.keralaglimpses.ui.forgotpassword

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.Toast
import com.renladex.keralaglimpses.R
import com.renladex.keralaglimpses.ui.login.LoginActivity
import kotlinx.android.synthetic.main.activity_forgot_password.*

class ForgotPassword : AppCompatActivity(),View.OnClickListener,ForgotPasswordView {

    val forgotPasswordPresenter by lazy { ForgotPasswordPresenter(this) }
    // Delegated to the presenter's getValue/setValue, so writing here stores the email straight
    // into its ForgotPasswordModel and nothing has to be passed along.
    var userEmailId:String by forgotPasswordPresenter
    val dialog by lazy { Dialog(this) }

    override fun onClick(v: View?) {

        when(v?.id){

            R.id.imageBackArrow ->{

                super.onBackPressed()
            }
            R.id.btnForgotSend ->{

                getUserEmailId()
            }
        }

    }

    // Not cancelable, so it stays up until a presenter callback calls hideProgressDialog.
    fun showProgressDialog() {

        dialog.setContentView(R.layout.progress_dialog)
        dialog.setCancelable(false)
        dialog.window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()
    }

    fun hideProgressDialog() {

        dialog.dismiss()
    }

    override fun onInvalidEmailId() {

        hideProgressDialog()
        edtForgotEmail.requestFocus()
        edtForgotEmail.error =  getString(R.string.invalid_email)
    }

    override fun onForgotPasswordSuccess(message: String) {

        println("inside forgot success")
        Toast.makeText(this,message,Toast.LENGTH_SHORT).show()
        hideProgressDialog()
        // This screen is not finished, so it stays on the back stack under LoginActivity.
        startActivity(Intent(this,LoginActivity::class.java))
    }

    override fun onForgotPasswordError(message: String) {

        println("inside forgot error")
        Toast.makeText(this,message,Toast.LENGTH_SHORT).show()
        hideProgressDialog()
    }

    override fun onForgotPasswordFailed() {

        Toast.makeText(this,getString(R.string.default_error),Toast.LENGTH_SHORT).show()
        hideProgressDialog()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forgot_password)

        initEventClicks()
    }

    private fun initEventClicks() {

        imageBackArrow.setOnClickListener(this)
        btnForgotSend.setOnClickListener(this)
    }

    fun getUserEmailId() {

        val emailId = edtForgotEmail.text.toString()
        userEmailId = emailId.trim()
        println("useremail:"+userEmailId)

        // A blank or spaces-only field is empty after trim and stops here with no dialog.
        // Otherwise the dialog is shown before the call because every outcome callback dismisses
        // it.
        if (userEmailId == ""){

            Toast.makeText(this,"Please enter your email",Toast.LENGTH_SHORT).show()
        }else{

            showProgressDialog()
            forgotPasswordPresenter.onSendButtonClicked()
        }
    }

    override fun onDestroy() {
        forgotPasswordPresenter.disposables.clear()
        super.onDestroy()
    }
}

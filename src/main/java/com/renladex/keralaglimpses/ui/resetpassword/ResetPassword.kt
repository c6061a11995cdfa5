/*
 * Lets a user type a new password twice and, when the two entries match, asks the presenter to
 * change it. The back arrow and the submit button both route to the one onClick. Submit reads both
 * fields, takes the user id from AppUtils and passes it to ResetPasswordPresenter. The presenter
 * answers through the IResetPasswordView callbacks below: success shows the message and closes the
 * screen, and failure shows the message and keeps it open.
 */
package com.renladex.keralaglimpses.ui.resetpassword

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.Toast
import com.renladex.keralaglimpses.R
import com.renladex.keralaglimpses.util.AppUtils
import kotlinx.android.synthetic.main.activity_reset_password.*

class ResetPassword : AppCompatActivity(),
        View.OnClickListener, IResetPasswordView {


    // Built lazily on first use, with this activity as the view it reports to.
    val resetPasswordPresenter: ResetPasswordPresenter by lazy { ResetPasswordPresenter(this) }

    var newPassword: String = ""
    var confirmPassword: String = ""
    val utils: AppUtils = AppUtils(this)


    override fun onClick(v: View?) {

        // A null view gives a null id, which matches neither branch, so nothing happens.
        when (v?.id) {
            R.id.btnResetSubmit -> {
                getPassData()
            }

            R.id.imageBackArrow ->
                super.onBackPressed()
        }

    }

    private fun getPassData() {

        // Both entries are trimmed before the comparison, so "abc " and "abc" match; two empty
        // fields also match and are sent as they are.
        newPassword = edtNewPassword.text.toString().trim()
        confirmPassword = edtConfirmPassword.text.toString().trim()

        if (newPassword == confirmPassword) {
            val userId = utils.getUserId()
            println("data: $userId")
            resetPasswordPresenter.callResetPasswordApi(
                userId,
                newPassword
            )

        } else {
            Toast.makeText(this, "Passwords does not match", Toast.LENGTH_SHORT).show()
        }

    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reset_password)

        initEventClicks()

    }

    private fun initEventClicks() {

        //back button
        imageBackArrow.setOnClickListener(this)

        //reset button
        btnResetSubmit.setOnClickListener(this)

    }

    override fun onChangePasswordSuccess(message: String) {
        println("inside change pass success")
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
        // Closing the screen only on success means the callbacks that report a failure leave the
        // form open for another try.
        finish()

    }

    override fun onChangePasswordFailed(message: String) {
        println("inside change pass failed"+message)
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    override fun onChangePasswordError() {
        println("entered change pass failure error")
        Toast.makeText(applicationContext, R.string.fieldsEmpty, Toast.LENGTH_SHORT).show()
    }

    override fun onDestroy() {
        // Clearing before super.onDestroy disposes any pending request, so no callback arrives
        // after the activity is gone.
        resetPasswordPresenter.disposables.clear()
        super.onDestroy()
    }
}

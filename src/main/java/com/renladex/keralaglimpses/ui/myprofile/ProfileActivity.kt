/*
 * Shows the user's profile and lets it be edited through a ProfilePresenter that also backs the
 * delegated id property. onCreate stores the AppUtils user id in that property, asks the presenter
 * for profile data and shows a non-cancelable progress dialog. The IProfileView callbacks then
 * fill the fields or show a toast, and each one hides the dialog. The edit button acts on its own
 * label: "Edit" unlocks the name fields and relabels the button "Submit", and "Submit" checks the
 * input and sends the edit. onDestroy clears the presenter's disposables.
 */
package com.renladex.keralaglimpses.ui.myprofile

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.text.InputType
import android.view.View
import android.widget.Toast
import com.renladex.keralaglimpses.R
import com.renladex.keralaglimpses.util.AppUtils
import kotlinx.android.synthetic.main.activity_profile.*

class ProfileActivity : AppCompatActivity(), View.OnClickListener, IProfileView {

    private val profilePresenter by lazy { ProfilePresenter(this, this) }
    // Stored through the presenter, which acts as the property delegate
    var id by profilePresenter
    val utils = AppUtils(this)

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.imageBackArrow -> super.onBackPressed()
            R.id.btnEdit -> {

                // A button labelled "Edit" unlocks the fields on the first click; the relabel in
                // enableEdit makes the next click submit.
                if (btnEdit.text == "Submit") {
                    println("inside submit")
                    // This local id hides the delegated property and is read again from AppUtils.
                    val id = utils.getUserId()
                    val fullName = edtFullName.text.toString().trim()
                    val userName = edtUsername.text.toString().trim()
                    val email = edtEmail.text.toString().trim()

                    // Inputs are trimmed first, so "   " counts as blank and stops here with a
                    // toast; an empty email is still sent.
                    if (fullName == "") {
                        Toast.makeText(applicationContext, "Enter Fullname", Toast.LENGTH_SHORT)
                            .show()

                        return
                    } else if (userName == "") {
                        Toast.makeText(applicationContext, "Enter Username", Toast.LENGTH_SHORT)
                            .show()

                        return
                    }
                    var finalstring = "userid:" + id + "fullname:" + fullName + "usermname:" +
                            userName + "email:" + email

                    println(finalstring)

                    // The result arrives through onProfileEditData or one of the two edit error
                    // callbacks.
                    profilePresenter.editProfileData(id, fullName, userName, email)

                } else if (btnEdit.text == "Edit") {

                    println("inside edit")
                    enableEdit()
                }
            }
        }
    }

    // Only the full name and username are unlocked here, so the email is sent as it was loaded.
    private fun enableEdit() {
        edtFullName.isEnabled = true
        edtFullName.inputType = InputType.TYPE_CLASS_TEXT
        edtFullName.setTextColor(resources.getColor(R.color.colorBlack))
        edtUsername.isEnabled = true
        edtUsername.inputType = InputType.TYPE_CLASS_TEXT
        edtUsername.setTextColor(resources.getColor(R.color.colorBlack))
        btnEdit.text = "Submit"
    }

    // Built on first use; onCreate always shows it, so every later dismiss acts on that same
    // instance.
    val dialog: Dialog by lazy { Dialog(this) }

    fun showProgressDialog() {
        dialog.setContentView(R.layout.progress_dialog)
        // Back cannot close it, so it closes only through a callback or onDestroy.
        dialog.setCancelable(false)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()
    }

    fun hideProgressDialog() {
        dialog.dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile)
        val userId = utils.getUserId()
        println("id: $userId")
        // The id goes to the presenter before getProfileData, which takes no arguments.
        id = userId
        profilePresenter.getProfileData()
        showProgressDialog()

        initEventClicks()
    }

    private fun initEventClicks() {
        imageBackArrow.setOnClickListener(this)
        btnEdit.setOnClickListener(this)

    }

    override fun onProfileData(response: GetProfileResponse) {
        println("inside profile response data")
        // The fields are filled straight from response.data, which the type declares non-null.
        edtFullName.setText(response.data.fullname)
        edtUsername.setText(response.data.user_name)
        edtEmail.setText(response.data.email)

        hideProgressDialog()
    }

    override fun onProfileDataFailed(message: String) {
        println("entered profile failure data")
        Toast.makeText(applicationContext, message, Toast.LENGTH_SHORT).show()
        hideProgressDialog()
    }

    override fun onProfileDataError() {
        println("entered profile failure error")
        Toast.makeText(applicationContext, R.string.nodata, Toast.LENGTH_SHORT).show()
        hideProgressDialog()
    }

    override fun onProfileEditData(response: EditedProfileResponse) {
        println("inside edit profile data" + "$response")

        Toast.makeText(applicationContext, response.message, Toast.LENGTH_SHORT).show()

        // finish does not destroy the activity at once, so the dialog is hidden here and again in
        // onDestroy.
        finish()

        hideProgressDialog()
    }

    override fun onProfileEditDataFailed(message: String) {
        println("entered edit profile failure data")
        Toast.makeText(applicationContext, message, Toast.LENGTH_SHORT).show()
        hideProgressDialog()
    }

    override fun onProfileEditDataError() {
        println("entered edit profile failure error")
        Toast.makeText(applicationContext, R.string.nodata, Toast.LENGTH_SHORT).show()
        hideProgressDialog()
    }

    override fun onDestroy() {
        // Pending presenter work is cleared first, so no callback can touch the views after
        // super.onDestroy.
        profilePresenter.disposables.clear()
        hideProgressDialog()
        super.onDestroy()
    }
}

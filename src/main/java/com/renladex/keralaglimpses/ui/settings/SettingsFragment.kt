/*
 * Shows the settings screen inside HomeActivity, titling it and wiring four rows to open the
 * profile, favorites or password reset screens or to log out. Logout asks for confirmation, clears
 * stored data through AppUtils, also signs out of Firebase and the Facebook LoginManager for
 * social logins, then opens LoginActivity and finishes the host. The AppUtils instance sits in the
 * companion object and is assigned in onCreateView, so logout depends on the view having been
 * created first.
 */
package com.renladex.keralaglimpses.ui.settings

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.facebook.login.LoginManager
import com.google.firebase.auth.FirebaseAuth
import com.renladex.keralaglimpses.R
import com.renladex.keralaglimpses.ui.favorites.FavoriteActivity
import com.renladex.keralaglimpses.ui.login.LoginActivity
import com.renladex.keralaglimpses.ui.main.HomeActivity
import com.renladex.keralaglimpses.ui.myprofile.ProfileActivity
import com.renladex.keralaglimpses.ui.resetpassword.ResetPassword
import com.renladex.keralaglimpses.util.AppUtils

class SettingsFragment: Fragment() {

    companion object {
        /**
         * Shared by all instances; reading it before any onCreateView has run throws because it is
         * lateinit.
         */
        lateinit var mAppUtils: AppUtils
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_settings, container, false)
        // The cast throws if the fragment is hosted by an activity other than HomeActivity.
        val mainActivity = activity as HomeActivity
        mainActivity.title = "Settings"
        // Each view creation replaces the shared instance with one built on this view's context.
        mAppUtils = AppUtils(view.context)
        view.findViewById<TextView>(R.id.tvMyProfile).setOnClickListener {
            println("clicked tvprofile")
            startActivity(Intent(context,ProfileActivity::class.java))
        }

        view.findViewById<TextView>(R.id.tvMyFavorite).setOnClickListener {
            println("clicked my favorite")
            startActivity(Intent(context,FavoriteActivity::class.java))
        }

        view.findViewById<TextView>(R.id.tvChangePass).setOnClickListener {
            println("clicked change pass")
            startActivity(Intent(context, ResetPassword::class.java))
        }

        view.findViewById<TextView>(R.id.tvLogout).setOnClickListener {
            println("clicked logout")
            logout()
        }

        return view
    }

    override fun onResume() {
        super.onResume()
        val mainActivity = activity as HomeActivity
        // Set again on resume so the title returns when the user comes back to this fragment.
        mainActivity.title = "Settings"
    }

    private fun logout(){
        println("inside logout function ${mAppUtils.loginType}")
        AlertDialog.Builder(context)
            .setMessage(context?.getString(R.string.logout_msg))
            .setTitle(context?.getString(R.string.logout))
            .setPositiveButton(context?.getString(R.string.ok)) { dialog, _ ->
                when {
                    // Only these three login types are handled; any other value leaves the session
                    // and the screen unchanged.
                    mAppUtils.loginType == "normal_login" -> {
                        println("inside login type normal")
                        mAppUtils.clearAll()
                        startActivity(Intent(context, LoginActivity::class.java))
                        // Finishing the host after starting LoginActivity keeps Back from
                        // returning to the signed-in screens.
                        activity?.finish()
                        dialog.dismiss()
                    }

                    mAppUtils.loginType == "facebook_login" -> {
                        println("inside login type facebook")
                        mAppUtils.clearAll()
                        // Social logins end both the Firebase session and the Facebook session.
                        FirebaseAuth.getInstance().signOut()
                        LoginManager.getInstance().logOut()
                        startActivity(Intent(context, LoginActivity::class.java))
                        activity?.finish()
                        dialog.dismiss()

                    }

                    // Same steps as the Facebook branch, including the Facebook LoginManager
                    // logout.
                    mAppUtils.loginType == "google_login" -> {
                        println("inside login type google")
                        mAppUtils.clearAll()
                        FirebaseAuth.getInstance().signOut()
                        LoginManager.getInstance().logOut()
                        startActivity(Intent(context, LoginActivity::class.java))
                        activity?.finish()
                        dialog.dismiss()
                    }
                }
            }
            .setNegativeButton(context?.getString(R.string.cancel)) { dialog, _ ->
                dialog.dismiss()
            }
            .show()
    }

    /**
     * Deletes the current Firebase account instead of only signing out, and signs out of Firebase
     * and Facebook only after the deletion succeeds; with no current user nothing happens.
     */
    fun callSocialLogout(){
        println("inside social logout: ${FirebaseAuth.getInstance().currentUser}")
        val user = FirebaseAuth.getInstance().currentUser

        if (user != null) {
            user.delete()
                .addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        println("OK! Works fine!"+FirebaseAuth.getInstance().currentUser)
                        FirebaseAuth.getInstance().signOut()
                        LoginManager.getInstance().logOut()
                    }
                }
                .addOnFailureListener { e -> println("failure:$e") }
        }
    }

    /**
     * Starts the package manager's clear command for this app's package in a separate process; any
     * exception while starting it is printed and swallowed.
     */
    private fun deleteAppData() {
        try {
            println("inside delete app data")
            val packageName = activity?.packageName
            val runtime = Runtime.getRuntime()
            // If the fragment is detached, packageName is null and the command receives the text
            // "null".
            runtime.exec("pm clear $packageName")
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


}

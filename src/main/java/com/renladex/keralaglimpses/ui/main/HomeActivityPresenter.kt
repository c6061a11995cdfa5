/*
 * Swaps fragments and starts the share action for the HomeActivity it holds, so each call goes
 * through that activity's fragment manager or starts activities from it.
 */
package com.renladex.keralaglimpses.ui.main

import android.content.Intent
import android.net.Uri
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentTransaction
import android.widget.Toast

import com.renladex.keralaglimpses.R

class HomeActivityPresenter(val context:HomeActivity) {
    fun replaceFragment(fragment: Fragment, tag: String) {
        var fragmentManager: FragmentManager= context.getSupportFragmentManager()
        var fragmentTransaction: FragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.replace(R.id.frameLayout, fragment, tag)
        // Each swap is pushed under its tag, so Back in HomeActivity can pop to the previous
        // screen.
        fragmentTransaction.addToBackStack(tag)
        fragmentTransaction.commit()
    }
    fun share() {

        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.data = Uri.parse("mailto:")
        shareIntent.type = "text/plain"

        // The shared text is the share_content string resource followed by the app's store link on
        // a new line.
        shareIntent.putExtra(
                Intent.EXTRA_TEXT,
                context.getResources().getString(R.string.share_content) + "\n https://play.google.com/store/apps/details?id=com.renladex.keralaglimpses"
        )
        // If the chooser cannot be started, the exception message is shown in a long toast instead
        // of being thrown.
        try {
            context.startActivity(Intent.createChooser(shareIntent, "Share via..."))
        } catch (ex: Exception) {
            Toast.makeText(context, ex.message, Toast.LENGTH_LONG).show()
        }
    }
}

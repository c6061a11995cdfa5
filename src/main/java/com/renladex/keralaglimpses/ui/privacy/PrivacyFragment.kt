/*
 * Shows the privacy policy text fetched through PrivacyPresenter. Creating the view sets the
 * activity title, shows a blocking progress dialog and starts the request. Each of the three
 * callbacks dismisses the dialog. On success the HTML content fills the text view; otherwise a
 * toast is shown. Destroying the view clears the presenter's subscriptions, which disposes any
 * request still in flight.
 */
package com.renladex.keralaglimpses.ui.privacy

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.Fragment
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import com.renladex.keralaglimpses.R
import com.renladex.keralaglimpses.ui.main.HomeActivity

class PrivacyFragment : Fragment(), IPrivacyView {


    /**
     * Built on first access with the application context. If the fragment has no activity, this is
     * null and the safe calls skip the request.
     */
    private val privacyPresenter: PrivacyPresenter? by lazy {
        activity?.applicationContext?.let { PrivacyPresenter(this, it) }
    }
    /**
     * Created on first use from the current activity.
     */
    val dialog by lazy { Dialog(activity) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_privacy, container, false)

        (activity as HomeActivity).title = "Privacy Policy"

        // The dialog is shown before the request starts, so every callback has one to dismiss.
        showProgressDialog()

        privacyPresenter?.getPrivacyData()
        return view

    }

    override fun onResume() {
        super.onResume()

        (activity as HomeActivity).title = "Privacy Policy"


    }

    fun showProgressDialog() {
        dialog.setContentView(R.layout.progress_dialog)
        // Not cancelable, so only the callbacks close it.
        dialog.setCancelable(false)
        // A transparent window background leaves only the dialog layout visible.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()
    }

    fun hideProgressDialog() {
        dialog.dismiss()
    }

    override fun onPrivacyData(response: PrivacyResponse) {
        println("inside privacy response data" + response.data.content)
        // Results arrive on the main thread, so the widget is set directly. The content is trimmed
        // before HTML parsing.
        view!!.findViewById<TextView>(R.id.tvPrivacyContent).text = Html.fromHtml(response.data.content.trim())
        hideProgressDialog()
    }

    override fun onPrivacyDataFailed(message: String) {
        println("entered privacy failure data")
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
        hideProgressDialog()
    }

    override fun onPrivacyDataError() {
        println("entered  privacy failure error")
        Toast.makeText(activity, R.string.errormsg, Toast.LENGTH_SHORT).show()
        hideProgressDialog()

    }


    override fun onDestroyView() {
        // Cleared before the view goes away, so no callback runs against it afterwards.
        privacyPresenter?.disposables?.clear()
        super.onDestroyView()
    }
}

/*
 * Displays the terms and conditions text fetched through TermsPresenter. A non-cancellable
 * progress dialog covers the screen while the request runs. onCreateView shows the dialog and
 * starts the request, and the presenter reports back through the ITermsView callbacks, each of
 * which dismisses the dialog. onDestroyView clears the presenter's disposables so that no callback
 * arrives after the view is gone.
 */
package com.renladex.keralaglimpses.ui.terms

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import com.renladex.keralaglimpses.R
import com.renladex.keralaglimpses.ui.main.HomeActivity

class TermsFragment : Fragment(), ITermsView {

    /**
     * Built on first use from the application context. If the fragment has no activity at that
     * moment this is null, and the calls made through ?. are skipped.
     */
    private val termsPresenter by lazy {
        activity?.applicationContext?.let {
            TermsPresenter(this@TermsFragment, it)
        }
    }
    /**
     * Created lazily from the host activity and shared by the show and hide methods.
     */
    val dialog by lazy { Dialog(activity) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        val rootView = inflater.inflate(R.layout.fragment_terms, container, false)
        (activity as HomeActivity).title = "Terms and Conditions"
        showProgressDialog()
        termsPresenter?.getTermsData()
        return rootView
    }

    override fun onResume() {
        super.onResume()
        (activity as HomeActivity).title = "Terms and Conditions"
    }

    fun showProgressDialog() {
        dialog.setContentView(R.layout.progress_dialog)
        dialog.setCancelable(false)
        // A transparent window background leaves only the progress layout visible.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()
    }

    fun hideProgressDialog(){
        dialog.dismiss()
    }

    override fun onTermsData(response: TermsResponse) {

        println("inside terms response data"+response.data.content)
        // Runs after onCreateView has returned, so view holds the inflated layout. trim strips
        // surrounding whitespace from the server text.
        view!!.findViewById<TextView>(R.id.tvTermsContent).text = response.data.content.trim()
        hideProgressDialog()
    }

    override fun onTermsDataFailed(message: String) {
        println("entered terms failure data")
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
        hideProgressDialog()
    }

    override fun onTermsDataError() {
        println("entered terms failure error")
        Toast.makeText(activity, R.string.errormsg, Toast.LENGTH_SHORT).show()
        hideProgressDialog()
    }

    override fun onDestroyView() {
        termsPresenter?.disposables?.clear()
        super.onDestroyView()
    }
}

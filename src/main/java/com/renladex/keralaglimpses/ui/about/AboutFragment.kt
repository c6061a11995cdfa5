/*
 * Shows the app's about text, with a blocking progress dialog while the presenter fetches it.
 * onCreateView sets the title, shows the dialog and starts the request. Each of the three view
 * callbacks hides the dialog, after either filling the text view or showing a toast. onDestroyView
 * clears the presenter's disposables so a late result never reaches a destroyed view.
 */
package com.renladex.keralaglimpses.ui.about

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

class AboutFragment : Fragment(),IAboutAppView {

    /**
     * Null if no activity is attached on first access, and the calls below then silently do
     * nothing.
     */
    private val aboutAppPresenter by lazy {
        activity?.applicationContext?.let {
            AboutAppPresenter(this,
                it
            )
        }
    }
    /**
     * Created from the activity the first time showProgressDialog runs.
     */
    val dialog by lazy {
        Dialog(activity)
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_about, container, false)


        (activity as HomeActivity).title = "About"
        showProgressDialog()
        // Runs again each time the view is recreated; the result arrives after this method has
        // returned the view.
        aboutAppPresenter?.getAboutData()
        return view
    }

    override fun onResume() {
        super.onResume();
        (activity as HomeActivity).title = "About"
    }

        //show the progressdialog when fetching the about details
        fun showProgressDialog(){
            dialog.setContentView(R.layout.progress_dialog)
            // The user cannot dismiss it, so only a presenter callback closes it.
            dialog.setCancelable(false)
            dialog.window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.show()
        }

        //hide the progressdialog after fetching details
        fun hideProgressDialog(){
            dialog.dismiss()
        }
    //handle the data response and update UI
    override fun onAboutData(response: AboutAppResponse) {

        println("inside about app response data" + response.data.content)
        // The `view!!` depends on onDestroyView having cancelled the request before the view is
        // gone.
        view!!.findViewById<TextView>(R.id.tvAboutContent).text = response.data.content.trim()
        hideProgressDialog()
    }

    //handle the failure response for about app api
    override fun onAboutDataFailed(message : String) {
        println("entered about app failure data")
        Toast.makeText(activity,message,Toast.LENGTH_SHORT).show()
        hideProgressDialog()
    }

    //handle the error response for about app api
    override fun onAboutDataError() {
        println("entered about app failure error")
        Toast.makeText(activity,R.string.errormsg,Toast.LENGTH_SHORT).show()
        hideProgressDialog()
    }

    override fun onDestroyView() {
        // Runs before super so that pending callbacks are dropped while the view still exists.
        aboutAppPresenter?.disposables?.clear()
        super.onDestroyView()
    }
}

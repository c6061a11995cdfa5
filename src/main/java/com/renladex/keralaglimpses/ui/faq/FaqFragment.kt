/*
 * Shows the FAQ screen: it opens a blocking progress dialog, asks the presenter for the list, and
 * fills a RecyclerView when a result arrives. The adapter wraps this fragment's own faqData list,
 * so a successful reply clears and refills that list and then notifies the adapter. Each of the
 * three view callbacks dismisses the dialog. Pending requests are dropped when the view is
 * destroyed.
 */
package com.renladex.keralaglimpses.ui.faq

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import com.renladex.keralaglimpses.R
import com.renladex.keralaglimpses.ui.main.HomeActivity
import kotlinx.android.synthetic.main.fragment_faq.*

class FaqFragment : Fragment(), IFaqView {

    // Null while no activity is attached, and calls made through ?. then do nothing.
    private val faqPresenter by lazy {
        activity?.applicationContext?.let { FaqPresenter(this, it) }
    }
    var adapter: FaqAdapter? = null
    var faqData = ArrayList<FaqData>()
    var layoutManager: LinearLayoutManager? = null
    val dialog by lazy { Dialog(activity) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.fragment_faq, container, false)
        (activity as HomeActivity).setTitle("FAQ")
        showProgressDialog()
        faqPresenter?.getFaqData()
        return rootView
    }

    override fun onStart() {
        super.onStart()
        setUpRecyclerView()
    }

    override fun onResume() {
        super.onResume()
        (activity as HomeActivity).setTitle("FAQ")
    }


    // The dialog is not cancelable, so only hideProgressDialog closes it. Its window background is
    // made transparent so that only the progress layout is visible.
    fun showProgressDialog() {
        dialog.setContentView(R.layout.progress_dialog)
        dialog.setCancelable(false)
        dialog.window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()
    }

    fun hideProgressDialog() {
        dialog.dismiss()
    }

    // Runs in onStart, after onCreateView has already sent the request. The cast in onFaqListData
    // needs this adapter to be attached first.
    private fun setUpRecyclerView() {
        layoutManager = LinearLayoutManager(activity)
        adapter = FaqAdapter(faqData, context)
        faqListRecycler.adapter = adapter
        faqListRecycler.layoutManager = layoutManager
    }

    override fun onFaqListData(response: FaqListResponse) {
        println("inside faq response data" + response.data)
        faqData.clear()
        faqData.addAll(response.data)
        (faqListRecycler.adapter as FaqAdapter).notifyDataSetChanged()
        hideProgressDialog()

    }

    override fun onFaqListDataFailed(message: String) {
        println("entered faq failure data")
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
        hideProgressDialog()
    }

    override fun onFaqListDataError() {
        println("entered faq failure error")
        Toast.makeText(activity, R.string.errormsg, Toast.LENGTH_SHORT).show()
        hideProgressDialog()

    }

    // Disposing the request here keeps its callbacks from touching faqListRecycler after the views
    // are gone.
    override fun onDestroyView() {
        faqPresenter?.disposables?.clear()
        super.onDestroyView()
    }
}

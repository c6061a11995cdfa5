/*
 * Shows one category's items as a list and opens a detail screen for the tapped item. onCreate
 * reads the category extras. When a network is available, it shows a blocking progress dialog and
 * asks the presenter for data. The presenter answers through one of three IListingView callbacks,
 * and each of them hides the dialog. The rows come from listData, which the adapter built in
 * onStart holds by reference.
 */
package com.renladex.keralaglimpses.ui.listing

import android.app.Dialog
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.renladex.keralaglimpses.R
import com.renladex.keralaglimpses.ui.detail.DetailActivity
import com.renladex.keralaglimpses.util.NetworkInformation
import kotlinx.android.synthetic.main.activity_listing.*

class ListingActivity : AppCompatActivity(),View.OnClickListener,ListingAdapter.OnClickedlistener,IListingView{

    private val listingPresenter by lazy { ListingPresenter(this,this) }
    val dialog by lazy { Dialog(this) }
    var adapter: ListingAdapter?= null
    var layoutManager: LinearLayoutManager? = null
    // The same list object is shared with every adapter that setUpRecyclerView creates. onListData
    // replaces its contents in place rather than assigning a new list.
    var listData: ArrayList<ListData> = ArrayList<ListData>()
    // Reads and writes go through the presenter's getValue and setValue, which keep the value in
    // its list model. A write stores the value's string form, so a null becomes the text "null".
    var cat_id by listingPresenter
    var categtype: String?= null
    var list_type by listingPresenter

    override fun onClick(v: View?) {
        when(v?.id){

            R.id.imageBackArrow ->{
                super.onBackPressed()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_listing)
        val catId = intent.getStringExtra("id")
        val categName = intent.getStringExtra("categname")
        categtype = intent.getStringExtra("categtype")
        if (categName != null) {
            tvTitle.text = categName
        }

        System.out.println("inside activity oncreate")
        // Without a network, no request is sent and no progress dialog is shown, so the list stays
        // empty.
        if(!NetworkInformation.isNetworkAvailable(this)){
            noNetwork()
        }
        else{
            showProgressDialog()
            // This must be set before getListData, which reads cat_id from the presenter's model
            // to build the request.
            cat_id = catId
            listingPresenter.getListData()
        }
        initEventClicks()
    }

    private fun initEventClicks(){
        imageBackArrow.setOnClickListener(this)
    }

    override fun onStart() {
        super.onStart()
        // This runs on every start, so returning from the detail screen builds a fresh adapter
        // over the same listData and keeps the rows already loaded.
        setUpRecyclerView()
    }

    fun noNetwork() {
        AlertDialog.Builder(this)
                .setMessage(getString(R.string.no_network))
                .setNeutralButton(getString(R.string.ok)
                ) { dialog, which -> dialog.dismiss() }.create().show()
    }

    fun showProgressDialog() {
        dialog.setContentView(R.layout.progress_dialog)
        // The dialog can't be cancelled, so it stays until one of the three presenter callbacks
        // calls hideProgressDialog.
        dialog.setCancelable(false)
        dialog.window.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        dialog.show()
    }

    fun hideProgressDialog(){
        dialog.dismiss()
    }
     private fun setUpRecyclerView()
     {
         System.out.println("inside setup recycler view")
         layoutManager = LinearLayoutManager(applicationContext)
         adapter = ListingAdapter(listData,categtype,applicationContext)
         listRecycler.adapter = adapter
         listRecycler.layoutManager = layoutManager
         adapter!!.setClickListener(this)
     }

    override fun onListData(response: ItemListResponse) {
        System.out.println("inside item list response data")
        listData.clear()
        listData.addAll(response.data)
        // The adapter is set in onStart, and the safe call skips the refresh while it is still
        // unset.
        listRecycler.adapter?.notifyDataSetChanged()
        hideProgressDialog()
    }

    override fun onListDataFailed(message: String) {
        System.out.println("entered item list failure data")
       Toast.makeText(applicationContext,message,Toast.LENGTH_SHORT).show()
        hideProgressDialog()
    }

    override fun onListDataError() {
        System.out.println("entered item list failure error")
        Toast.makeText(applicationContext,R.string.nodata, Toast.LENGTH_SHORT).show()
        hideProgressDialog()
    }

    override fun onClicked(
            position: Int,
            listid: String,
            title: String,
            location: String?,
            listdesc: String,
            listimage: String
    ) {
        System.out.println("clicked positon:"+position+"categtype: "+categtype)
        val intent = Intent(this,DetailActivity::class.java)
        intent.putExtra("listid",listid)
        intent.putExtra("title",title)
        intent.putExtra("location",location)
        intent.putExtra("categtype",categtype)
        intent.putExtra("listdesc",listdesc)
        intent.putExtra("listimage",listimage)
        startActivity(intent)
    }


    override fun onDestroy() {
        listingPresenter.disposables.clear()
        super.onDestroy()
    }
}

/*
 * Shows the user's favourites list and opens a detail screen for a tapped entry. onStart binds a
 * FavoriteAdapter to favListData, and onResume then shows a non-cancelable progress dialog and
 * asks the presenter for the favourites of the id from AppUtils. The presenter's callbacks either
 * refill favListData in place and refresh the list, or show a toast or log the failure, and each
 * callback dismisses the dialog. Because onStart runs before onResume, the adapter exists before
 * any data arrives. onDestroy clears the presenter's disposables.
 */
package com.renladex.keralaglimpses.ui.favorites

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.Toast

import com.renladex.keralaglimpses.R
import com.renladex.keralaglimpses.ui.detail.DetailActivity
import com.renladex.keralaglimpses.util.AppUtils
import kotlinx.android.synthetic.main.activity_favorite.*

class FavoriteActivity : AppCompatActivity(),View.OnClickListener,IFavoriteView, FavoriteAdapter.OnClickedlistener {

    private val favListingPresenter by lazy { FavoritePresenter(this,this) }
    // The adapter holds this same instance, so the callbacks clear and refill it in place instead
    // of replacing it.
    var favListData  : ArrayList<FavListData> = arrayListOf()
    // Created once on first use and reused for every load.
    val dialog  by lazy { Dialog(this) }
    var layoutManager : LinearLayoutManager? = null
    var adapter : FavoriteAdapter? = null
    val utils  = AppUtils(this) //Common Util
    override fun onClick(v: View?) {
        when(v?.id){
            R.id.imageBackArrow -> super.onBackPressed()

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_favorite)

        tvFavTitle.text = "My Favourites"
        println("inside activity oncreate")
        initEventClicks()
    }

    private fun initEventClicks() {
        imageBackArrow.setOnClickListener(this)
    }


    // Runs on each resume, so coming back from DetailActivity reloads the list.
    override fun onResume() {
        super.onResume()
        val userid = utils.getUserId()
        // The dialog cannot be cancelled, so it stays up until onFavListData, onFavListDataFailed
        // or onFavListDataError dismisses it.
        showProgressDialog()
        favListingPresenter.getFavListData(userid)
    }
    override fun onStart() {
        super.onStart()
        // Builds a new adapter on each start, but always over the same favListData list.
        setUpRecyclerView()
    }

    fun showProgressDialog() {
        dialog.setContentView(R.layout.progress_dialog)
        dialog.setCancelable(false)
        dialog.window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()


    }

    fun hideProgressDialog() {
        dialog.dismiss()

    }

    private fun setUpRecyclerView(){
        println("inside setup recycler view")
        layoutManager = LinearLayoutManager(applicationContext)
        adapter = FavoriteAdapter(favListData, applicationContext)
        favListRecycler.adapter = adapter
        favListRecycler.layoutManager = layoutManager

        adapter!!.setClickListener(this)
    }

    override fun onFavListData(response: FavoriteListResponse) {
        println("inside my fav response data" + response)
        // Clearing before adding replaces the contents. For example, 3 old entries and a response
        // with 2 leave exactly 2.
        favListData.clear()
        favListData.addAll(response.data)
        favListRecycler.adapter?.notifyDataSetChanged()
        hideProgressDialog()
    }

    // On failure the list keeps whatever it showed before, and the message is only logged.
    override fun onFavListDataFailed(message: String) {
        println("entered my fav failure data" + message)
        hideProgressDialog()
    }

    override fun onFavListDataError() {
        println("entered my fav failure error")
        Toast.makeText(applicationContext, R.string.nodata, Toast.LENGTH_SHORT).show()
        hideProgressDialog()
    }

    // The id, title, location and category come from the adapter. The description and image are
    // read from favListData at the same position.
    override fun onClicked(position: Int, listid: String, title: String, location: String?, catg_type: String) {
        println("Clcked om item id = $listid")
        val intent = Intent(this, DetailActivity::class.java)
        intent.putExtra("listid",listid)
        intent.putExtra("title",title)
        intent.putExtra("location",location)
        intent.putExtra("categtype",catg_type)
        intent.putExtra("listdesc",favListData[position].description)
        intent.putExtra("listimage",favListData[position].image)
        startActivity(intent)
    }


    override fun onDestroy() {
        favListingPresenter.disposables.clear()
        super.onDestroy()
    }
}

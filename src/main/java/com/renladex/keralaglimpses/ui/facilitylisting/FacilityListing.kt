/*
 * Shows a list of hotels, tour operators, recipes or places, chosen by the "facilityid" intent
 * extra, and opens a detail screen when a row is tapped. facilityListCall stores the location,
 * type code, item id and user id in the presenter and then asks it for data. The presenter answers
 * through the IFacilityView callbacks, which refill the one list the adapter holds and dismiss the
 * progress dialog. onStart rebuilds the RecyclerView adapter each time, and onResume asks for the
 * list again. Taps on hotels and tour operators also log a click through the presenter before
 * navigating.
 */
package com.renladex.keralaglimpses.ui.facilitylisting

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.Toast

import com.renladex.keralaglimpses.R
import com.renladex.keralaglimpses.ui.addclick.AddClickResponse
import com.renladex.keralaglimpses.ui.addclick.AddTourClickResponse
import com.renladex.keralaglimpses.ui.facilitydetail.FacilityDetail
import com.renladex.keralaglimpses.ui.facilitydetail.RecipieActivity
import com.renladex.keralaglimpses.util.AppUtils
import com.renladex.keralaglimpses.util.NetworkInformation

import kotlinx.android.synthetic.main.activity_facility_listing.*

import java.io.Serializable

class FacilityListing : AppCompatActivity(), View.OnClickListener,
    FacilityListingAdapter.OnClickedlistener, IFacilityView {
    /**
     * Fills the existing list in place instead of assigning a new one, because the adapter from
     * setUpRecyclerView holds this same list object and only sees new rows through it after
     * notifyDataSetChanged.
     */
    override fun onFacilityListData(response: FacilityListResponse) {
        println("inside facility listing response data" + response.data)
        facilityListData.clear()
        facilityListData.addAll(response.data)
        facilityListRecycler.adapter?.notifyDataSetChanged()
        hideProgressDialog()
    }

    /**
     * The progress dialog cannot be cancelled, so every failure path must dismiss it or the screen
     * stays blocked; this path shows the server's message.
     */
    override fun onFacilityListDataFailed(message: String) {
        println("entered facility listing failure data" + message)
        Toast.makeText(applicationContext, message, Toast.LENGTH_SHORT).show()
        hideProgressDialog()
    }

    /**
     * Called when no message is available, so the generic nodata string is shown instead.
     */
    override fun onFacilityListDataError() {
        println("entered facility listing failure error")
        Toast.makeText(applicationContext, R.string.nodata, Toast.LENGTH_SHORT).show()
        hideProgressDialog()
    }

    /**
     * The click-logging result is only printed and not shown to the user.
     */
    override fun onAddClickData(response: AddClickResponse) {
        println("inside add click response data" + response.message)

    }

    /**
     * Click-logging failures are only printed, but they still dismiss the shared progress dialog,
     * including one opened for a list load.
     */
    override fun onAddClickDataFailed(message: String) {
        println("entered add click failure data" + message)
        hideProgressDialog()
    }

    override fun onAddClickDataError() {
        println("entered add click failure error")
        hideProgressDialog()
    }

    /**
     * Like onAddClickData, but for tour operator clicks logged through addTourClick.
     */
    override fun onAddTourClickData(response: AddTourClickResponse) {
        println("inside add tour click response data" + response.message)

    }

    override fun onAddTourClickDataFailed(message: String) {
        println("entered add tour click failure data" + message)
        hideProgressDialog()
    }

    override fun onAddTourClickDataError() {
        println("entered add tour click failure error")
        hideProgressDialog()
    }

    /**
     * Although declared lazy, this is created while the activity is being constructed, because the
     * delegated properties below evaluate it as their delegate when they are initialised. The
     * activity is passed as both constructor arguments.
     */
    private val facilityListingPresenter: FacilityPresenter by lazy {
        FacilityPresenter(this, this)
    }
    /**
     * The one list shared with the adapter; the callbacks change its contents and never replace
     * it.
     */
    var facilityListData = arrayListOf<FacilityListData>()
    var facilityBannerData = arrayListOf<Banners>()
    /**
     * Built on first use by showProgressDialog and reused for every load.
     */
    val dialog: Dialog by lazy {
        Dialog(this)
    }
    val utils = AppUtils(this)

    // These values are stored in the presenter, which acts as their property delegate
    var item_location by facilityListingPresenter

    /**
     * Holds the type code "1" to "4" set in facilityListCall; setUpRecyclerView passes its current
     * value to the adapter.
     */
    var facility_type by facilityListingPresenter

    var item_id by facilityListingPresenter

    var user_id by facilityListingPresenter

    /**
     * Replaced on every onStart.
     */
    var adapter: FacilityListingAdapter? = null
    var favorite_status: Boolean? = null
    var layoutManager: LinearLayoutManager? = null

    /**
     * The back arrow runs the default back behaviour.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.imageBackArrow -> super.onBackPressed()
        }
    }

    /**
     * Routes by type code. A "2" tap with facilityid "x" calls addTourClick(userId, "x") and then
     * opens FacilityDetail with facility_type "type2" and fav_status. The parameter is Any?, so a
     * non-string or unknown value matches no branch and nothing opens. It also hides the delegated
     * property of the same name inside this method.
     */
    override fun onClicked(
        position: Int,
        title: String,
        image: String?,
        desc: String,
        facility_type: Any?,
        favourite_status: Boolean,
        facilityid: String,
        banner_images: ArrayList<Banners>?
    ) {
        println("clicked positon:" + position + "image: " + image)
        val userId = utils.getUserId()
        val itemId = intent.getStringExtra("itemid")
        favorite_status = favourite_status
        println("facility type: " + facility_type)
        if (facility_type == "3") {
            // Recipes go to RecipieActivity with their banner images, an empty list when they have
            // none. They carry no facility id or favourite status.
            val intent = Intent(this, RecipieActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("desc", desc)
            intent.putExtra("facility_type", "type3")
            intent.putExtra("banner_images", (banner_images ?: ArrayList<Banners>()) as Serializable)
            startActivity(intent)
        } else if (facility_type == "4") {
            println("inside facility type 4")

            // Places open FacilityDetail without a favourite status and without logging a click.
            val intent = Intent(this, FacilityDetail::class.java)
            intent.putExtra("title", title)
            intent.putExtra("detailimage", image)
            intent.putExtra("desc", desc)
            intent.putExtra("facilityid", facilityid)
            intent.putExtra("facility_type", "type4")
            startActivity(intent)
        } else if (facility_type == "1") {
            println("inside facility type 1: facilityid: " + facilityid)

            // The click is logged before navigating; its response is only printed in
            // onAddClickData.
            facilityListingPresenter.addClick(userId, facilityid)
            val intent = Intent(this, FacilityDetail::class.java)
            intent.putExtra("title", title)
            intent.putExtra("detailimage", image)
            intent.putExtra("desc", desc)
            intent.putExtra("fav_status", favourite_status)
            intent.putExtra("facilityid", facilityid)
            intent.putExtra("facility_type", "type1")
            startActivity(intent)
        } else if (facility_type == "2") {
            println("inside facility type 2: facilityid: " + facilityid)
            facilityListingPresenter.addTourClick(userId, facilityid)
            val intent = Intent(this, FacilityDetail::class.java)
            intent.putExtra("title", title)
            intent.putExtra("detailimage", image)
            intent.putExtra("desc", desc)
            intent.putExtra("fav_status", favourite_status)
            intent.putExtra("facilityid", facilityid)
            intent.putExtra("facility_type", "type2")
            startActivity(intent)
        }

    }

    /**
     * Without a network connection the list is not requested here, but the back button is wired up
     * in either case, and onResume calls facilityListCall again regardless.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_facility_listing)
        if (!NetworkInformation.isNetworkAvailable(this)) {
            noNetwork()
        } else {
            facilityListCall()
        }
        initEventClicks()
    }

    /**
     * The OK button only closes the alert; it offers no retry.
     */
    fun noNetwork() {
        val alertDialogBuilder = AlertDialog.Builder(this)
        alertDialogBuilder.setMessage(getString(R.string.no_network))
        alertDialogBuilder.setNeutralButton(getString(R.string.ok)) { dialogInterface, _ ->
            dialogInterface.dismiss()
        }
        alertDialogBuilder.create().show()
    }

    /**
     * Maps the extra to a title and type code: hotel gives 1, operator gives 2, recipes gives 3
     * and places gives 4. Any other value, or a missing extra, sets nothing, shows no dialog and
     * sends no request. The four assignments must come before getFacilityListData because that
     * call takes no arguments and the values live in the presenter.
     */
    private fun facilityListCall() {

        val itemId = intent.getStringExtra("itemid")
        val location = intent.getStringExtra("location")
        val listingtype = intent.getStringExtra("facilityid")
        val userId = utils.getUserId()
        if (listingtype == "hotel") {
            println("inside hotel listing: location: " + location + " itemid: " + itemId)
            showProgressDialog()
            tvFacilityTitle.setText("Hotels")
            item_location = location
            facility_type = "1"
            item_id = itemId
            user_id = userId
            facilityListingPresenter.getFacilityListData()
        } else if (listingtype == "operator") {
            println("inside operator listing: location: " + location + " itemid: " + itemId)
            showProgressDialog()
            tvFacilityTitle.setText("Tour Operators")
            item_location = location
            facility_type = "2"
            item_id = itemId
            user_id = userId
            facilityListingPresenter.getFacilityListData()
        } else if (listingtype == "recipes") {
            println("inside recipies listing: location: " + location + " itemid: " + itemId)
            showProgressDialog()
            tvFacilityTitle.setText("Recipes")
            item_location = location
            facility_type = "3"
            item_id = itemId
            user_id = userId
            facilityListingPresenter.getFacilityListData()
        } else if (listingtype == "places") {
            println("inside places listing: location: " + location + " itemid: " + itemId)
            showProgressDialog()
            tvFacilityTitle.setText("Places")
            item_location = location
            facility_type = "4"
            item_id = itemId
            user_id = userId
            facilityListingPresenter.getFacilityListData()
        }
        println("inside activity oncreate")
    }

    private fun initEventClicks() {
        imageBackArrow.setOnClickListener(this)
    }

    /**
     * Not cancellable, so only hideProgressDialog removes it; the list callbacks call it on
     * success, failure and error.
     */
    fun showProgressDialog() {
        dialog.setContentView(R.layout.progress_dialog)
        dialog.setCancelable(false)
        // A transparent window background lets only the progress layout show, without the default
        // dialog frame.
        dialog.window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));
        dialog.show()
    }

    fun hideProgressDialog() {
        dialog.dismiss()
    }

    /**
     * Runs before onResume on every return to the foreground. On first launch onCreate has already
     * set facility_type, as long as the network was available.
     */
    override fun onStart() {
        super.onStart()
        setUpRecyclerView()
    }

    /**
     * Reloads the list each time the activity comes back, for example after returning from a
     * detail screen, so favourite changes can show.
     */
    override fun onResume() {
        super.onResume()
        facilityListCall()
        println("inside on resume")
    }

    private fun setUpRecyclerView() {
        println("inside setup recycler view")
        layoutManager = LinearLayoutManager(applicationContext)
        println("facility type: " + facility_type)
        // The adapter receives facility_type as it is now; later changes to the property do not
        // reach this adapter until onStart builds a new one.
        adapter = FacilityListingAdapter(facilityListData, facility_type, applicationContext)
        facilityListRecycler.adapter = adapter
        facilityListRecycler.layoutManager = layoutManager
        adapter!!.setClickListener(this)

    }


    /**
     * The presenter's disposables are cleared before the activity is torn down.
     */
    override fun onDestroy() {
        facilityListingPresenter.disposables.clear()
        super.onDestroy()
    }
}

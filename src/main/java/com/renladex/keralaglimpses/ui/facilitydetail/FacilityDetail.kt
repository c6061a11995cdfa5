/*
 * Shows one facility's details from intent extras and lets the user mark it as a favorite or send
 * an enquiry, both through FacilityDetailPresenter, which answers through the IFacilityDetailView
 * callbacks below. onCreate reads the extras, colors the favorite heart from fav_status and loads
 * the image, and onClick routes the back arrow, enquiry button and heart. A heart tap recolors the
 * icon at once and sends an add or remove request. After onCreate, favorite_status changes only in
 * the success callbacks, while the failure and error callbacks restore the previous color.
 */
package com.renladex.keralaglimpses.ui.facilitydetail

import android.app.Dialog
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.graphics.drawable.DrawableCompat
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast

import com.bumptech.glide.Glide
import com.renladex.keralaglimpses.R
import com.renladex.keralaglimpses.ui.detail.AddFavoriteResponse
import com.renladex.keralaglimpses.ui.detail.RemoveFavoriteResponse
import com.renladex.keralaglimpses.ui.enquiry.EnquiryRequestResponse
import com.renladex.keralaglimpses.util.AppUtils
import kotlinx.android.synthetic.main.activity_facility_detail.*

class FacilityDetail : AppCompatActivity(), View.OnClickListener, IFacilityDetailView {



    // Built on first use with this activity passed as both arguments; onDestroy also reads it, so
    // it is created there if no request was made earlier.
    private val facilityDetailPresenter: FacilityDetailPresenter by lazy{
        FacilityDetailPresenter(this, this)
    }


    // Created lazily with the activity as context and reused by every showDialog call, which sets
    // its content and listeners again each time.
    val dialog by lazy {
        Dialog(this)

    }

    override fun onClick(v: View?) {
        // v may be null; v?.id is then null and no branch matches.
        when (v?.id) {

            R.id.imageBackArrow -> {
                super.onBackPressed()
            }
            R.id.btnEnquiry -> {

                showDialog()
            }

            R.id.imageHotelFavorite -> {
                println("FAV status on button click: " + favorite_status)

                // After onCreate, favorite_status is never null, so one of the two branches always
                // runs.
                if (favorite_status == false) {
                    println("inside favorite status false")
                    run {
                        // The heart turns red before the server answers; onAddFavDataFailed and
                        // onAddFavDataError turn it white again.
                        DrawableCompat.setTint(
                                DrawableCompat.wrap(imageHotelFavorite.drawable),
                                ContextCompat.getColor(
                                        applicationContext,
                                        R.color.colorFavRed
                                )
                        )
                        val userid = utils.userId
                        // Maps facility_type to the type code sent to the presenter, e.g. "type3"
                        // gives "4"; any other type leaves type_saved unchanged, which is empty on
                        // the first tap.
                        if (facility_type.equals("type1")) {
                            type_saved = "2"
                        } else if (facility_type.equals("type2")) {
                            type_saved = "3"
                        } else if (facility_type.equals("type3")) {
                            type_saved = "4"
                        } else if (facility_type.equals("type4")) {
                            type_saved = "5"
                        }

                        println("userid: " + userid + " facilityid: " + facilityid + " typesaved: " + type_saved)

                        facilityDetailPresenter.getAddFavData(userid, facilityid, type_saved)
                    }

                } else if(favorite_status == true) {
                    println("inside favorite status true")
                    run {

                        // This mirrors the add path: the heart goes white now, and the remove
                        // failure callbacks restore red.
                        DrawableCompat.setTint(
                                DrawableCompat.wrap(imageHotelFavorite.drawable),
                                ContextCompat.getColor(
                                        applicationContext,
                                        R.color.colorWhite
                                )
                        )
                        val userid = utils.userId
                        // Same mapping as the add branch, so the two must change together.
                        if (facility_type.equals("type1")) {
                            type_saved = "2"
                        } else if (facility_type.equals("type2")) {
                            type_saved = "3"
                        } else if (facility_type.equals("type3")) {
                            type_saved = "4"
                        } else if (facility_type.equals("type4")) {
                            type_saved = "5"
                        }

                        println("userid: " + userid + " facilityid: " + facilityid + " typesaved: " + type_saved)

                            facilityDetailPresenter.getRemFavData(userid, facilityid, type_saved)

                    }
                }


            }

        }
    }

    private fun showDialog() {
        println("inside dialog function")
        // Back presses and outside taps don't close it; only the imageHotel icon or a successful
        // enquiry dismisses it.
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.custom)
        dialog.window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))


        val editEnquiryName = dialog.findViewById(R.id.editEnquiryName) as EditText

        editEnquiryName.background.setColorFilter(
                resources.getColor(R.color.colorBlue),
                PorterDuff.Mode.SRC_ATOP
        )

        val editEnquiryEmail = dialog.findViewById(R.id.editEnquiryEmail) as EditText
        editEnquiryEmail.background.setColorFilter(
                resources.getColor(R.color.colorBlue),
                PorterDuff.Mode.SRC_ATOP
        )

        // The email comes from AppUtils and is locked, and the submit handler reads
        // utils.userEmail again rather than this field.
        editEnquiryEmail.setText(utils.userEmail)
        editEnquiryEmail.setEnabled(false)

        val editEnquiryPhone = dialog.findViewById(R.id.editEnquiryPhone) as EditText
        editEnquiryPhone.background.setColorFilter(
                resources.getColor(R.color.colorBlue),
                PorterDuff.Mode.SRC_ATOP
        )

        val editEnquiryComments = dialog.findViewById(R.id.editEnquiryComments) as EditText
        editEnquiryComments.background.setColorFilter(
                resources.getColor(R.color.colorBlue),
                PorterDuff.Mode.SRC_ATOP
        )
        val dialogButton = dialog.findViewById(R.id.dialogButtonSubmit) as Button
        // Values are trimmed but not validated here, so empty strings reach the presenter.
        dialogButton.setOnClickListener {
            println("name:" + editEnquiryName.text.toString().trim())
            val userid = utils.userId
            val name = editEnquiryName.text.toString().trim()
            val email = utils.userEmail
            val phone = editEnquiryPhone.text.toString().trim()
            val comments = editEnquiryComments.text.toString().trim()
            facilityDetailPresenter.submitEnquiryData(userid, name, email, phone, comments, facilityid)
        }

        // In the custom layout, the imageHotel view acts as the dialog's close control.
        val imageCancel = dialog.findViewById(R.id.imageHotel) as ImageView
        imageCancel.setOnClickListener {
            dialog.dismiss()
        }



        dialog.show()

    }


    val utils = AppUtils(this)
    var favorite_status: Boolean? = null
    var facilityid: String = ""
    var facility_type: String = ""
    var type_saved: String = ""
    var flag: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {

        println("inside on create")
        // Touching dialog here creates it, and the no-title request has to come before showDialog
        // calls setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_facility_detail)
        initEventClicks()

        val title = intent.getStringExtra("title")
        // These are non-null properties, so a missing facilityid or facility_type extra throws
        // here; the intent must carry both.
        facilityid = intent.getStringExtra("facilityid")
        facility_type = intent.getStringExtra("facility_type")
        println("FACILITY ID: " + facilityid + " FACILITY TYPE: " + facility_type + " Title: " + title)
        // Facilities of type4 get no heart, so the favorite branch of onClick cannot be tapped for
        // them.
        if(facility_type.equals("type4")){
            println("inside facility type 4")
            imageHotelFavorite.setVisibility(View.GONE)
        }


        // Defaults to false when the extra is absent.
        favorite_status = intent.getBooleanExtra("fav_status", false)
        println("FAV Status:  " + favorite_status)


        // The heart's starting color follows the passed status: red for a favorite, white
        // otherwise.
        if(favorite_status == true){
            println("inside true")
            DrawableCompat.setTint(
                    DrawableCompat.wrap(imageHotelFavorite.drawable),
                    ContextCompat.getColor(
                            applicationContext,
                            R.color.colorFavRed
                    )
            )

        }else if(favorite_status == false){
            println("inside false")
            DrawableCompat.setTint(
                    DrawableCompat.wrap(imageHotelFavorite.drawable),
                    ContextCompat.getColor(
                            applicationContext,
                            R.color.colorWhite
                    )
            )
        }

        // The title is optional; without it the layout's own text stays.
        title?.let { tvFacilityTitle.setText(it) }

        var detailImage = intent.getStringExtra("detailimage")
        println("detail image: " + detailImage)

        var desc = intent.getStringExtra("desc")
        // A missing desc passes null, which the TextView shows as empty text.
        tvFacilityDescription.text = desc

        // Glide loads the image from the detailimage extra asynchronously, tied to this activity's
        // lifecycle.
        Glide.with(this)
                .load(detailImage)
                .into(imageFacilityDetail)


    }

    private fun initEventClicks() {

        imageBackArrow.setOnClickListener(this)
        imageHotelFavorite.setOnClickListener(this)
        btnEnquiry.setOnClickListener(this)


    }

    override fun onAddFavData(response: AddFavoriteResponse) {

        println("inside add fav response data status: " + response.data.favorite_status)
        println("add fav message: " + response.message)

        // From now on the next tap takes the remove path.
        favorite_status = true
        println("inside add fav")


    }

    override fun onAddFavDataFailed(message: String) {
        // The tint set on tap goes back, as the state was not saved.
        DrawableCompat.setTint(DrawableCompat.wrap(imageHotelFavorite.drawable), ContextCompat.getColor(applicationContext, R.color.colorWhite))
        println("entered add fav failure data" + message)
    }

    override fun onAddFavDataError() {
        DrawableCompat.setTint(DrawableCompat.wrap(imageHotelFavorite.drawable), ContextCompat.getColor(applicationContext, R.color.colorWhite))
        println("entered add fav failure error")
        Toast.makeText(this, R.string.errormsg, Toast.LENGTH_SHORT).show()

    }

     override fun onRemFavData(response: RemoveFavoriteResponse) {

        println("inside rem fav response data status: " + response.data.favorite_status)
        println("rem fav message: " + response.message)

         // Removal is confirmed, so the next tap adds again.
         favorite_status = false
        println("inside remove fav")


    }

    override fun onRemFavDataFailed(message: String) {
        // The removal was not saved, so the heart goes back to red.
        DrawableCompat.setTint(DrawableCompat.wrap(imageHotelFavorite.drawable), ContextCompat.getColor(applicationContext, R.color.colorFavRed))
        println("entered rem fav failure data" + message)
    }

    override fun onRemFavDataError() {
        DrawableCompat.setTint(DrawableCompat.wrap(imageHotelFavorite.drawable), ContextCompat.getColor(applicationContext, R.color.colorFavRed))
        println("entered rem fav failure error")
        Toast.makeText(this, R.string.errormsg, Toast.LENGTH_SHORT).show()

    }

    override fun onEnquiryData(response: EnquiryRequestResponse) {
        println("inside rem fav response data status: " + response.message)
        Toast.makeText(this, response.message, Toast.LENGTH_SHORT).show()
        // The dialog closes only on success; on failure or error it stays open with the user's
        // input.
        dialog.dismiss()

    }

    // Failure only logs, with no toast, unlike the error case.
    override fun onEnquiryDataFailed(message: String) {
        println("entered rem fav failure data" + message)
    }

    override fun onEnquiryDataError() {
        println("entered rem fav failure error")
        Toast.makeText(this, R.string.errormsg, Toast.LENGTH_SHORT).show()

    }

    override fun onDestroy() {
        // Clears the presenter's disposables before the activity is torn down.
        facilityDetailPresenter.disposables.clear()
        super.onDestroy()
    }
}

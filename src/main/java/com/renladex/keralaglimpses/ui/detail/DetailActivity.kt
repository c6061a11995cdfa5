/*
 * Shows one listing's detail screen. It reads the listing's fields from the launching Intent, asks
 * DetailPresenter for the full record, and, when the IDetailView callbacks return, fills an image
 * pager with page dots, a description and an optional directions list. The category from the
 * Intent decides which of the Hotel, Tour Operator, Locate and Share buttons stay visible and how
 * two of them are labelled, and onClick later reads those labels back. A favourite tap tints the
 * heart at once and calls the presenter: the success callbacks set favorite_status, and the
 * failure callbacks put the previous tint back. Sharing checks storage permission, downloads the
 * listing image on a background task, saves it as a PNG and passes a FileProvider URI to a share
 * chooser.
 */
package com.renladex.keralaglimpses.ui.detail

import android.Manifest
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.os.Environment
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v4.content.FileProvider
import android.support.v4.graphics.drawable.DrawableCompat
import android.support.v4.view.ViewPager
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast

import com.renladex.keralaglimpses.R
import com.renladex.keralaglimpses.ui.facilitylisting.FacilityListing
import com.renladex.keralaglimpses.util.AppUtils
import com.renladex.keralaglimpses.util.NetworkInformation
import kotlinx.android.synthetic.main.activity_detail.*

import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.URL

/**
 * Serves both as the click listener for the header and button views and as the IDetailView that
 * DetailPresenter reports results to.
 */
class DetailActivity : AppCompatActivity(), View.OnClickListener, IDetailView {

    /**
     * Constructed with the activity itself; its userId is read when the detail fetch starts and
     * again on each favourite tap.
     */
    val utils: AppUtils = AppUtils(this)
    /**
     * Declared lazy, but the id and user_id delegates below read it while the activity is being
     * constructed, so it is created then, with this activity passed twice.
     */
    private val detailPresenter: DetailPresenter by lazy { DetailPresenter(this, this) }

    private lateinit var detailImages: List<String>
    /**
     * Replaced by item_directions when the response has them; the adapter built in
     * setUpRecyclerView is given this list.
     */
    var detailDistanceData: ArrayList<ItemDirections> = ArrayList()
    /**
     * Created on the first call to showProgressDialog and reused afterwards, so hideProgressDialog
     * dismisses that same instance.
     */
    val dialog: Dialog by lazy { Dialog(this) }
    var detailAdapter: DetailAdapter? = null
    var layoutManager: LinearLayoutManager? = null
    /**
     * Null until onDetailData sets it from is_favourite. While it is null, taps on the heart do
     * nothing, because onClick handles only true and false.
     */
    var favorite_status: Boolean? = null
    /**
     * Reads and writes go through detailPresenter's getValue and setValue operators; onCreate
     * assigns it the listid extra before the fetch starts.
     */
    var id by detailPresenter
    var listimage: String? = null
    var sharetitle: String? = null
    var listdescription: String? = null
    var categtype: String? = null
    /**
     * Both coordinates come from onDetailData and are pasted as text into the maps query in
     * onClick.
     */
    var latitude: String? = null
    var longitude: String? = null
    var flag: Int = 0
    var user_id by detailPresenter
    var sliderDotspanel: LinearLayout? = null
    /**
     * Links the request made in makeRequest to the matching branch of onRequestPermissionsResult.
     */
    private val STORAGE_REQUEST_CODE = 101

    override fun onClick(v: View?) {

        // v is nullable, so a null view matches no branch and the click is ignored.
        when (v?.id) {

            R.id.imageBackArrow -> {
                super.onBackPressed()

            }
            R.id.imageFavorite -> {
                println("FAV status on button click: $favorite_status")
                // The heart turns red before the server answers. onAddFavData then sets the flag,
                // and the add failure callbacks put the white tint back.
                if (favorite_status == false) {
                    println("inside favorite status false")
                    val wrappedDrawable = DrawableCompat.wrap(imageFavorite.drawable)
                    DrawableCompat.setTint(
                        wrappedDrawable,
                        ContextCompat.getColor(applicationContext, R.color.colorFavRed)
                    )

                    // These locals use the current AppUtils userId and the listid extra, and they
                    // shadow the delegated user_id property.
                    var user_id = utils.userId
                    var listid = intent.getStringExtra("listid")
                    detailPresenter.getAddFavData(user_id, listid, "1")
                } else if (favorite_status == true) {
                    println("inside favorite status true")
                    val wrappedDrawable = DrawableCompat.wrap(imageFavorite.drawable)
                    DrawableCompat.setTint(
                        wrappedDrawable,
                        ContextCompat.getColor(applicationContext, R.color.colorWhite)
                    )

                    var user_id = utils.userId
                    var listid = intent.getStringExtra("listid")

                    detailPresenter.getRemFavData(user_id, listid, "1")

                }
            }

            R.id.btnHotel -> {

                val listid = intent.getStringExtra("listid")
                val location = intent.getStringExtra("location")
                println("inside btn hotel id: $listid location: $location")
                // This local intent shadows the activity's intent, which is why listid and
                // location are read into vals first.
                var intent: Intent = Intent(this, FacilityListing::class.java)
                intent.putExtra("itemid", listid)
                intent.putExtra("location", location)

                // The label is checked rather than the category. onCreate relabels this button
                // Places only for Arts, so Arts opens FacilityListing with facilityid places and
                // every other category sends hotel.
                if (btnHotel.text.trim().toString() == "Places") {
                    intent.putExtra("facilityid", "places")
                } else {
                    intent.putExtra("facilityid", "hotel")
                }
                startActivity(intent)
            }

            R.id.btnTourOperator -> {

                val listid = intent.getStringExtra("listid")
                val location = intent.getStringExtra("location")
                println("inside btn operator id: $listid location: $location")
                var intent: Intent = Intent(this, FacilityListing::class.java)
                intent.putExtra("itemid", listid)
                intent.putExtra("location", location)

                // onCreate relabels this button Recipes only for Cuisine, so that category asks
                // for recipes and all others ask for operator.
                if (btnTourOperator.text.trim().toString() == "Recipes") {
                    intent.putExtra("facilityid", "recipes")
                } else {
                    intent.putExtra("facilityid", "operator")
                }
                startActivity(intent)
            }

            R.id.btnLocate -> {
                val title: String = intent.getStringExtra("title").toString()
                val geolocation = title.trim()
                println("latitude: $latitude longitude: $longitude title: $geolocation")

                // Builds a loc: query from the stored coordinate strings; for example, latitude
                // 9.9 and longitude 76.2 give q=loc:9.9,76.2.
                val geouri = "http://maps.google.com/maps?q=loc:$latitude,$longitude"
                println("geouri: $geouri")

                val gmmIntentUri = Uri.parse(geouri)
                val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
                // setPackage hands the intent only to the Google Maps app instead of letting the
                // system choose a handler.
                mapIntent.setPackage("com.google.android.apps.maps")
                startActivity(mapIntent)
            }

            R.id.btnShare -> {

                // Disabling the button blocks repeat taps while a permission prompt or download is
                // in progress. It is turned back on by onResume, by cancelling the rationale
                // dialog, or by a failed download.
                if (btnShare.isEnabled) {
                    btnShare.isEnabled = false
                    setupPermissions()
                }

            }
        }
    }

    /**
     * There are three outcomes. If permission is already granted, share starts at once. If Android
     * wants a rationale, an explanation dialog comes first and its OK button calls makeRequest.
     * Otherwise the system request is made directly.
     */
    private fun setupPermissions() {
        println("entered permission set")
        val permission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        if (permission != PackageManager.PERMISSION_GRANTED) {
            println("Permission to access storage denied")
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                val builder = AlertDialog.Builder(this)
                builder.setMessage(R.string.permissionmsg).setTitle(R.string.permissiontitle)
                builder.setPositiveButton("OK") { dialog, id ->
                    println("Clicked")
                    makeRequest()
                }
                // Cancelling the rationale dialog re-enables Share, because no request or share
                // follows.
                builder.setOnCancelListener { btnShare.isEnabled = true }

                val dialog = builder.create()
                dialog.show()

            } else {
                makeRequest()
            }
        } else if (permission == PackageManager.PERMISSION_GRANTED) {
            share()
        }
    }

    private fun makeRequest() {
        println("entered permission make")
        ActivityCompat.requestPermissions(
            this,
            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
            STORAGE_REQUEST_CODE
        )
    }

    /**
     * Only logs the result and does not start sharing. The button works again after the prompt
     * closes because onResume re-enables it.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when (requestCode) {
            STORAGE_REQUEST_CODE -> {
                // An empty grantResults array counts as a denial, as happens when the request is
                // interrupted.
                if (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    println("Permission has been denied by user")
                } else {
                    println("Permission has been granted by user")
                }
            }
        }
    }

    /**
     * The task is a local class that uses the activity's views and fields, which is what the lint
     * suppression covers; each call to share runs one new task.
     */
    @SuppressLint("StaticFieldLeak")
    private fun share() {

        // Takes no params, reports no progress, and produces its Uri result off the main thread.
        class ShareTask : AsyncTask<Void, Void, Uri>() {

            // Null when the image can't be fetched, decoded or saved.
            override fun doInBackground(vararg params: Void?): Uri? {

                val myBitmap: Bitmap
                try {
                    // listimage comes from the listimage extra in onCreate; a null or malformed
                    // value makes URL throw, and the catch turns that into a null result.
                    val url = URL(listimage)
                    val connection = url.openConnection() as HttpURLConnection
                    connection.doInput = true
                    connection.connect()
                    val input: InputStream = connection.inputStream
                    // decodeStream returns null for data it cannot decode, and the elvis operator
                    // then returns null early.
                    myBitmap = BitmapFactory.decodeStream(input) ?: return null
                    connection.disconnect()
                } catch (e: Exception) {
                    e.printStackTrace()
                    return null
                }
                // The same public Pictures path is used every time, so each share overwrites the
                // previous Share.png.
                var root: String =
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                        .toString() + "/Share.png"

                val file = File(root)

                try {
                    val outputStream: OutputStream = FileOutputStream(file)
                    // PNG is lossless, so compress ignores the quality value of 100.
                    myBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
                    outputStream.flush()
                    outputStream.close()
                } catch (e: Exception) {
                    e.printStackTrace()
                    return null
                }

                val path: String = file.path
                // getUriForFile throws IllegalArgumentException when the authority does not match
                // a declared FileProvider or when the file lies outside that provider's configured
                // paths.
                val bmURI = FileProvider.getUriForFile(applicationContext, "com.renladex.keralaglimpses.fileprovider", File(path))
                println("bmputri: $bmURI")
                return bmURI
            }

            override fun onPreExecute() {
                super.onPreExecute()

            }

            /**
             * Runs on the main thread, which is why it can touch btnShare and start activities.
             */
            override fun onPostExecute(result: Uri?) {
                super.onPostExecute(result)
                // If the fetch or save failed, the user sees a toast and Share is enabled again;
                // on success the button stays off until onResume.
                if (result == null) {
                    Toast.makeText(this@DetailActivity, R.string.errormsg, Toast.LENGTH_SHORT).show()
                    btnShare.isEnabled = true
                    return
                }

                // The shared payload is the saved PNG as EXTRA_STREAM, a fixed subject, and a body
                // made of the title, the description and the store link separated by blank lines.
                val intent = Intent(Intent.ACTION_SEND)
                intent.data = Uri.parse("mailto:")
                intent.type = "image/png"
                intent.putExtra(Intent.EXTRA_STREAM, result)
                intent.putExtra(Intent.EXTRA_SUBJECT, "Kerala Glimpses")
                intent.putExtra(
                    Intent.EXTRA_TEXT,
                    sharetitle + "\n\n" + listdescription + "\n\n\nhttps://play.google.com/store/apps/details?id=com.renladex.keralaglimpses"
                )
                // A failure to launch the chooser is only logged.
                try {
                    startActivity(Intent.createChooser(intent, "Share via..."))
                } catch (ex: Exception) {
                    println("error message: " + ex.message)
                }

            }
        }

        ShareTask().execute()
    }



    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_detail)
        // initEventClicks must run after setContentView, because the synthetic view properties
        // look up views in that layout.
        initEventClicks()
        val listid = intent.getStringExtra("listid")
        val title = intent.getStringExtra("title")
        sharetitle = title
        listimage = intent.getStringExtra("listimage")
        println("lisimage: $listimage")
        listdescription = intent.getStringExtra("listdesc")
        categtype = intent.getStringExtra("categtype")
        println("categtype: $categtype")

        // equals on a nullable String is null-safe, so a missing categtype matches none of these
        // cases and the buttons keep their layout defaults. For Arts, Share spans the full width,
        // Locate is hidden, and Hotel is relabelled Places for onClick to read.
        if (categtype.equals("Arts")) {

            val layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            layoutParams.setMargins(0, 0, 0, 0)
            btnShare.layoutParams = layoutParams
            btnLocate.visibility = View.GONE
            btnHotel.setText("Places")
        }
        // For Cuisine, only Share and Tour Operator remain, both at full width and sharing one
        // LayoutParams object, and Tour Operator is relabelled Recipes.
        if (categtype.equals("Cuisine")) {

            val layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            layoutParams.setMargins(0, 0, 0, 0)
            btnShare.layoutParams = layoutParams
            btnTourOperator.layoutParams = layoutParams
            btnLocate.visibility = View.GONE
            btnHotel.visibility = View.GONE
            btnTourOperator.setText("Recipes")
        }

        // For General, Share is the only button left visible.
        if (categtype.equals("General")) {

            val layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            layoutParams.setMargins(0, 0, 0, 0)
            btnShare.layoutParams = layoutParams
            btnLocate.visibility = View.GONE
            btnHotel.visibility = View.GONE
            btnTourOperator.visibility = View.GONE
        }
        // A null title leaves the layout's default text in place.
        if (title != null) {
            tvDetailTile.text = title
        }
        println("inside activity oncreate: listid: $listid title: $title userid: " + utils.userId)


        // Without a network, only the notice appears: no progress dialog is shown and no fetch
        // starts, so none of the detail callbacks run.
        if (!NetworkInformation.isNetworkAvailable(this)) {
            noNetwork()

        } else {
            showProgressDialog()
            // Both assignments go through the delegates to detailPresenter before getDetailData is
            // called.
            user_id = utils.userId
            this.id = listid
            detailPresenter.getDetailData()
        }

    }

    /**
     * Runs whenever the activity returns to the front, for example after the share chooser or the
     * permission prompt closes, so Share becomes tappable again.
     */
    override fun onResume() {
        btnShare.isEnabled = true
        super.onResume()
    }

    fun noNetwork() {
        AlertDialog.Builder(this)
            .setMessage(getString(R.string.no_network))
            .setNeutralButton(getString(R.string.ok)) { dialog, which -> dialog.dismiss() }
            .create().show()

    }

    private fun initEventClicks() {

        imageBackArrow.setOnClickListener(this)
        imageFavorite.setOnClickListener(this)
        btnHotel.setOnClickListener(this)
        btnTourOperator.setOnClickListener(this)
        btnLocate.setOnClickListener(this)
        btnShare.setOnClickListener(this)
    }

    /**
     * Back presses and outside taps cannot cancel the dialog, so it stays up until
     * hideProgressDialog runs; each of the three detail callbacks calls it.
     */
    fun showProgressDialog() {

        dialog.setContentView(R.layout.progress_dialog)
        dialog.setCancelable(false)
        dialog.window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()
    }

    fun hideProgressDialog() {

        dialog.dismiss()
    }

    /**
     * Fills the screen from response.data in one pass: the description, the directions (or their
     * hidden section), the favourite flag and tint, the coordinates, and finally the image pager
     * with its dots.
     */
    override fun onDetailData(response: ItemDetailResponse) {

        println("inside detail response data" + response.data)
        tvDescription.text = response.data.item_description
        detailImages = response.data.item_detail_images
        // When there are no directions, the list, its header layout and viewDetail are all hidden
        // instead of being shown empty.
        if (response.data.item_directions != null) {
            detailDistanceData = response.data.item_directions!!
            setUpRecyclerView()
            detailRecycler.adapter?.notifyDataSetChanged()
        } else {
            directionLayout.visibility = View.GONE
            detailRecycler.visibility = View.GONE
            viewDetail.visibility = View.GONE
        }

        println("id:" + response.data)
        favorite_status = response.data.is_favourite
        latitude = response.data.latitude
        longitude = response.data.longitude

        println("FAV Status:  " + favorite_status)
        if (favorite_status == true) {
            println("inside true")
            val wrappedDrawable = DrawableCompat.wrap(imageFavorite.drawable)
            DrawableCompat.setTint(
                wrappedDrawable,
                ContextCompat.getColor(applicationContext, R.color.colorFavRed)
            )
        } else if (favorite_status == false) {
            println("inside false")
            val wrappedDrawable = DrawableCompat.wrap(imageFavorite.drawable)
            DrawableCompat.setTint(
                wrappedDrawable,
                ContextCompat.getColor(applicationContext, R.color.colorWhite)
            )
        }

        // The progress dialog closes only after the pager has its adapter.
        val viewPagerAdapter = ViewPagerAdapter(detailImages)
        viewPager.adapter = viewPagerAdapter
        hideProgressDialog()

        // Creates one dot per pager page. With 3 images, dotsCount is 3, the loop runs for i = 0,
        // 1 and 2, and dot 0 starts active.
        val dotsCount: Int = viewPagerAdapter.count
        println("count:" + dotsCount)
        val dots: Array<ImageView?> = arrayOfNulls(dotsCount)
        sliderDotspanel = findViewById<LinearLayout>(R.id.SliderDots)

        for (i in 0..dotsCount - 1) {

            dots[i] = ImageView(applicationContext)
            dots[i]?.setImageDrawable(
                ContextCompat.getDrawable(
                    applicationContext,
                    R.drawable.non_active_dot
                )
            )

            val layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )

            // setMargins takes pixels, so the 8 px gap on each side of a dot does not scale with
            // screen density.
            layoutParams.setMargins(8, 0, 8, 0)
            sliderDotspanel?.addView(dots[i], layoutParams)

        }

        // With no images, the range 0..-1 is empty and the array has length 0; this guard keeps
        // dots[0] from being read.
        if (dotsCount > 0) {
            dots[0]?.setImageDrawable(ContextCompat.getDrawable(applicationContext, R.drawable.active_dot))
        }

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Resets every dot to inactive and then marks only the selected page's dot, so exactly
            // one dot stays active.
            override fun onPageSelected(position: Int) {

                for (i in 0..dotsCount - 1) {
                    dots[i]?.setImageDrawable(
                        ContextCompat.getDrawable(
                            applicationContext,
                            R.drawable.non_active_dot
                        )
                    )
                }
                dots[position]?.setImageDrawable(
                    ContextCompat.getDrawable(
                        applicationContext,
                        R.drawable.active_dot
                    )
                )
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
    }

    override fun onDetailDataFailed(message: String) {

        println("entered failure data")
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
        hideProgressDialog()
    }

    override fun onDetailDataError() {

        println("entered failure error")
        Toast.makeText(this, R.string.errormsg, Toast.LENGTH_SHORT).show()
        hideProgressDialog()
    }

    /**
     * The red tint was already set on tap; only the flag changes here, so the next tap sends a
     * remove.
     */
    override fun onAddFavData(response: AddFavoriteResponse) {
        println("inside add fav response data status: " + response.data.favorite_status)
        println("add fav message: " + response.message)

        favorite_status = true

        println("inside add fav")
    }

    override fun onAddFavDataFailed(message: String) {
        // The tint set on tap goes back, as the state was not saved.
        DrawableCompat.setTint(DrawableCompat.wrap(imageFavorite.drawable), ContextCompat.getColor(applicationContext, R.color.colorWhite))

        println("entered failure data")
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
        hideProgressDialog()
    }

    override fun onAddFavDataError() {
        DrawableCompat.setTint(DrawableCompat.wrap(imageFavorite.drawable), ContextCompat.getColor(applicationContext, R.color.colorWhite))

        println("entered failure error")
        Toast.makeText(this, R.string.errormsg, Toast.LENGTH_SHORT).show()
        hideProgressDialog()
    }

    /**
     * Mirrors onAddFavData: after this, the next tap sends an add.
     */
    override fun onRemFavData(response: RemoveFavoriteResponse) {

        println("inside rem fav response data status: " + response.data.favorite_status)
        println("rem fav message: " + response.message)

        favorite_status = false

        println("inside remove fav")

    }

    /**
     * Restores the red tint that the remove tap cleared, because the favourite still stands on the
     * server.
     */
    override fun onRemFavDataFailed(message: String) {
        DrawableCompat.setTint(DrawableCompat.wrap(imageFavorite.drawable), ContextCompat.getColor(applicationContext, R.color.colorFavRed))

        println("entered failure data")
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
        hideProgressDialog()
    }

    override fun onRemFavDataError() {
        DrawableCompat.setTint(DrawableCompat.wrap(imageFavorite.drawable), ContextCompat.getColor(applicationContext, R.color.colorFavRed))

        println("entered failure error")
        Toast.makeText(this, R.string.errormsg, Toast.LENGTH_SHORT).show()
        hideProgressDialog()
    }

    /**
     * Builds a fresh adapter and layout manager over detailDistanceData each time onDetailData
     * finds directions.
     */
    private fun setUpRecyclerView() {

        println("entered recycler view :")
        layoutManager = LinearLayoutManager(applicationContext)
        detailAdapter = DetailAdapter(detailDistanceData, applicationContext)
        detailRecycler.adapter = detailAdapter
        detailRecycler.layoutManager = layoutManager
    }

    override fun onDestroy() {
        detailPresenter.disposables.clear()
        super.onDestroy()
    }
}

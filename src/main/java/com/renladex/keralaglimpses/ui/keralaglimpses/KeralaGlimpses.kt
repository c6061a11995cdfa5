/*
 * Shows a description plus three horizontal lists of images, cities and weather rows. The lists
 * are filled from a presenter request started in onCreate. The weather rows come from fixed
 * strings added before the request. Images, cities and the description come from the response
 * handed to onKeralaGlimpsesData. A progress dialog is shown before the request and dismissed by
 * whichever of the three presenter callbacks runs, while the arrow buttons scroll the image list
 * only once setUpRecyclerView has built its layout manager.
 */
package com.renladex.keralaglimpses.ui.keralaglimpses

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Toast
import com.renladex.keralaglimpses.R
import kotlinx.android.synthetic.main.activity_kerala_glimpses.*

class KeralaGlimpses : AppCompatActivity(), View.OnClickListener,
    IKeralaGlimpsesView {

    // Set only in onKeralaGlimpsesData; reading either list before that throws, so
    // setUpRecyclerView and the right arrow use them only after the response has arrived.
    private lateinit var keralaImages : List<String>
    private lateinit var keralaMainCities : List<String>
    // The three weather lists are filled at matching indices, so index 1 holds Monsoon,
    // May-November and 23°C to 32°C together.
    var keralaGlimpsesTemperature = ArrayList<String>()
    var keralaGlimpsesSeason = ArrayList<String>()
    var keralaGlimpsesDuration = ArrayList<String>()
    // Drives the arrow buttons; the other two managers only lay out their lists.
    var layoutManager : LinearLayoutManager ?= null
    var keralaLayoutManager : LinearLayoutManager ?= null
    var weatherLayoutManager : LinearLayoutManager ?= null
    var adapter : KeralaGlimpsesImagesAdapter?= null
    var citiesadapter : KeralaGlimpsesAdapter?= null
    var weatheradapter : KeralaGlimpsesWeatherAdapter?= null
    // Created on first use, in onCreate, with this activity passed for both arguments.
    private val keralaGlimpsesPresenter : KeralaGlimpsesPresenter by lazy {
        KeralaGlimpsesPresenter(
            this,this
        )
    }
    // A single dialog instance, so hideProgressDialog dismisses the same one that
    // showProgressDialog showed.
    val dialog : Dialog by lazy { Dialog(this) }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.imageBackArrow -> { super.onBackPressed() }
            R.id.imgLeftScroll -> if (layoutManager != null) {
                // layoutManager stays null until setUpRecyclerView runs, so the arrows do nothing
                // before the data has loaded. It steps back one item: first visible 3 scrolls to
                // 2, and at 0 it stays at 0.
                if(layoutManager?.findFirstVisibleItemPosition()!! > 0){
                    recyclerKeralaImages.smoothScrollToPosition(layoutManager?.findFirstVisibleItemPosition()!! - 1)
                }
                else{
                    recyclerKeralaImages.smoothScrollToPosition(0)
                }
            }
            R.id.imgRightScroll -> if (layoutManager != null) {
                // Hides the arrow when the last visible position equals keralaImages.size;
                // otherwise it shows the arrow and scrolls one past the last visible item, so last
                // visible 2 scrolls to 3.
                if(layoutManager?.findLastVisibleItemPosition() == keralaImages.size){
                    imgRightScroll.visibility = View.INVISIBLE
                }
                else{
                    imgRightScroll.visibility = View.VISIBLE
                    recyclerKeralaImages.smoothScrollToPosition(layoutManager?.findLastVisibleItemPosition()!! + 1)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initEventClicks, since the synthetic view properties
        // resolve against it.
        setContentView(R.layout.activity_kerala_glimpses)
        initEventClicks()
        // Fills the lists the weather adapter is built from, once. The adapter is given these same
        // list objects.
        addTemperature()
        addSeason()
        addDuration()
        // Shown before the request so the user sees progress until one of the three presenter
        // callbacks dismisses it.
        showProgressDialog()
        keralaGlimpsesPresenter.getKeralaGlimpsesData()
    }

    fun showProgressDialog() {
        dialog.setContentView(R.layout.progress_dialog)
        // Not cancelable, so back presses cannot close it while the request is pending.
        dialog.setCancelable(false)
        // A transparent window background lets only the progress_dialog layout show.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()
    }

    fun hideProgressDialog() {
        dialog.dismiss()
    }

    private fun addDuration() {
        keralaGlimpsesDuration.add("March-May")
        keralaGlimpsesDuration.add("May-November")
        keralaGlimpsesDuration.add("December-February")
    }

    private fun addSeason(){
        keralaGlimpsesSeason.add("Summer")
        keralaGlimpsesSeason.add("Monsoon")
        keralaGlimpsesSeason.add("Winter")
    }

    private fun addTemperature(){
        keralaGlimpsesTemperature.add("24\u00b0C to 33\u00b0C")
        keralaGlimpsesTemperature.add("23\u00b0C to 32\u00b0C")
        keralaGlimpsesTemperature.add("23\u00b0C to 31\u00b0C")
    }

    // Each call builds new layout managers and adapters around the current lists, replacing any
    // earlier ones; the weather adapter shares the three lists filled in onCreate.
    private fun setUpRecyclerView(){
        // kerala glimpes images adapter, recycler view
        println("inside set up recycler view")
        layoutManager = LinearLayoutManager(applicationContext, RecyclerView.HORIZONTAL, false)
        adapter = KeralaGlimpsesImagesAdapter(keralaImages, applicationContext)
        recyclerKeralaImages.adapter = adapter
        recyclerKeralaImages.layoutManager = layoutManager

        // kerala glimpes cities adapter, recycler view
        keralaLayoutManager = LinearLayoutManager(applicationContext, RecyclerView.HORIZONTAL, false)
        citiesadapter = KeralaGlimpsesAdapter(keralaMainCities, applicationContext)
        recyclerKeralaGlimpses.adapter = citiesadapter
        recyclerKeralaGlimpses.layoutManager = keralaLayoutManager
        // kerala glimpes weather adapter, recycler view
        weatherLayoutManager = LinearLayoutManager(applicationContext, RecyclerView.HORIZONTAL, false)
        weatheradapter = KeralaGlimpsesWeatherAdapter(keralaGlimpsesTemperature, keralaGlimpsesSeason, keralaGlimpsesDuration, applicationContext)
        recyclerKeralaWeather.adapter = weatheradapter
        recyclerKeralaWeather.layoutManager = weatherLayoutManager
    }

    override fun onKeralaGlimpsesData(response: KeralaGlimpsesResponse) {
        println("inside kerala response data: ${response.data.major_cities}")
        tvKeralaDesc.text = response.data.decription.trim()
        // The lists must be assigned before setUpRecyclerView, which passes them to the new
        // adapters.
        keralaImages = response.data.image_array
        keralaMainCities = response.data.major_cities
        setUpRecyclerView()
        recyclerKeralaImages.adapter?.notifyDataSetChanged()
        recyclerKeralaGlimpses.adapter?.notifyDataSetChanged()
        recyclerKeralaWeather.adapter?.notifyDataSetChanged()
        hideProgressDialog()
    }

    // On failure the lists stay unset and layoutManager stays null, so the arrows keep doing
    // nothing; the toast shows the presenter's message.
    override fun onKeralaGlimpsesDataFailed(message: String) {
        println("entered kerala failure data")
        Toast.makeText(applicationContext, message, Toast.LENGTH_SHORT).show()
        hideProgressDialog()
    }

    override fun onKeralaGlimpsesDataError() {
        println("entered kerala failure error")
        // Unlike the failure path, this shows a fixed string resource instead of a message.
        Toast.makeText(applicationContext, R.string.nodata, Toast.LENGTH_SHORT).show()
        hideProgressDialog()
    }

    private fun initEventClicks() {
        imageBackArrow.setOnClickListener(this)
        imgLeftScroll.setOnClickListener(this)
        imgRightScroll.setOnClickListener(this)
    }

    override fun onDestroy() {
        // Disposes the presenter's pending subscriptions before the activity is torn down.
        keralaGlimpsesPresenter.disposables.clear()
        super.onDestroy()
    }
}

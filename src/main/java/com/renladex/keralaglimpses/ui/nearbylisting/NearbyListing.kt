/*
 * Shows a vertical list of images with a back arrow that returns to the previous screen. onCreate
 * inflates the layout and wires the arrow's click. onStart clears the shared list, attaches a
 * fresh adapter over it and then fills it with drawable ids. The adapter keeps the same list
 * object, so the ids added after it is attached are the ones it displays.
 */
package com.renladex.keralaglimpses.ui.nearbylisting

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.renladex.keralaglimpses.R

import kotlinx.android.synthetic.main.activity_nearby_listing.*

import java.util.ArrayList

class NearbyListing : AppCompatActivity(), View.OnClickListener {
    /**
     * Drawable resource ids. The same list instance is handed to the adapter, so changes here are
     * what the adapter reads.
     */
    lateinit var nearbyListImages : ArrayList<Int> ;

    init{
        nearbyListImages = ArrayList<Int>()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_nearby_listing)
        initEventClicks()
    }

    override fun onClick(v: View?) {

        // A null view gives a null id, which matches no branch and does nothing.
        when (v?.id) {
            R.id.imageBackArrow -> {
                super.onBackPressed()
            }
        }
    }

    private fun initEventClicks() {
        imageBackArrow.setOnClickListener(this)
    }

    override fun onStart() {
        super.onStart()
        // The order matters: setUpRecyclerView clears the list before addImages fills it. A stop
        // and restart therefore still shows six images, not twelve.
        setUpRecyclerView()
        addImages()
    }

    private fun addImages() {
        val imageOne = R.drawable.aster1;
        val imageTwo = R.drawable.amrita;

        nearbyListImages.add(imageOne)
        nearbyListImages.add(imageTwo)
        // The six ids alternate between the two drawables.
        nearbyListImages.add(imageOne)
        nearbyListImages.add(imageTwo)
        nearbyListImages.add(imageOne)
        nearbyListImages.add(imageTwo)
    }

    private fun setUpRecyclerView() {
        nearbyListImages.clear()
        recyclerNearbyList.layoutManager = LinearLayoutManager(applicationContext)
        recyclerNearbyList.adapter = NearbyListingAdapter(nearbyListImages,applicationContext)
    }
}

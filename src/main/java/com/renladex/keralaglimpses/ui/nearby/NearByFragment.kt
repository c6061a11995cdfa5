/*
 * Shows eight nearby categories in a two-column grid inside HomeActivity and opens NearbyListing
 * when a tile's image is tapped. Each onStart rebuilds the adapter over emptied lists and then
 * refills them, so returning to the fragment does not duplicate entries. The host must be a
 * HomeActivity, since the title is set through a cast.
 */
package com.renladex.keralaglimpses.ui.nearby

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.renladex.keralaglimpses.R
import com.renladex.keralaglimpses.ui.main.HomeActivity
import com.renladex.keralaglimpses.ui.nearbylisting.NearbyListing

import java.util.ArrayList

/**
 * A simple [Fragment] subclass.
 */
class NearByFragment : Fragment(), NearByAdapter.OnNearbyListClickListener {

    var nearByData: ArrayList<String> = ArrayList()
    var nearByImages: ArrayList<Int> = ArrayList()
    var nearByAdapter: NearByAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val v = inflater.inflate(R.layout.fragment_near_by, container, false)
        (activity as HomeActivity).setTitle("Nearby")
        return v
    }

    /**
     * Runs after onCreateView, so view!! in setUpRecyclerView finds the inflated layout; the
     * adapter is attached before the lists are filled, and it holds them by reference.
     */
    override fun onStart() {
        super.onStart()
        setUpRecyclerView()
        addItems()
        addImages()
    }

    override fun onResume() {
        super.onResume()
        (activity as HomeActivity).setTitle("Nearby")
    }

    private fun addImages() {
        nearByImages.add(R.drawable.ic_hospital)
        nearByImages.add(R.drawable.ic_atmmachine)
        nearByImages.add(R.drawable.ic_house)
        nearByImages.add(R.drawable.ic_compass)
        nearByImages.add(R.drawable.ic_bustop)
        nearByImages.add(R.drawable.ic_trainstation)
        nearByImages.add(R.drawable.ic_policeman)
        nearByImages.add(R.drawable.ic_dish)
    }

    /**
     * Label order must match addImages, since the adapter pairs entries by index.
     */
    private fun addItems() {
        nearByData.add("Hospitals")
        nearByData.add("ATM's")
        nearByData.add("Stay")
        nearByData.add("Destination")
        nearByData.add("Bus Stand")
        nearByData.add("Railway Station")
        nearByData.add("Police Station")
        nearByData.add("Restaurants")
    }

    override fun onClicked(position: Int) {
        println("clicked position: " + position)
        // Every position opens the same listing screen; the position is only printed.
        startActivity(Intent(context, NearbyListing::class.java))
    }

    private fun setUpRecyclerView() {
        // Clearing here keeps repeated onStart calls from appending a second copy of the labels
        // and images.
        nearByData.clear()
        nearByImages.clear()
        nearByAdapter = NearByAdapter(nearByData, nearByImages, context)
        val recyclerNearby: RecyclerView = view!!.findViewById(R.id.recycler_nearby)
        recyclerNearby.layoutManager = GridLayoutManager(activity, 2)
        recyclerNearby.adapter = nearByAdapter
        nearByAdapter!!.setClickListener(this)
    }
}

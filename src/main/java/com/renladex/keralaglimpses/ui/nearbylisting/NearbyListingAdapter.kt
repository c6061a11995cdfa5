/*
 * Adapter for a RecyclerView that shows one image per drawable resource id in the given list. Each
 * row inflates its own item layout, and Glide loads the id at that position into the row's image
 * view.
 */
package com.renladex.keralaglimpses.ui.nearbylisting

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.bumptech.glide.Glide
import com.renladex.keralaglimpses.R

import kotlinx.android.synthetic.main.nearby_listing_recycler_item.view.*

import java.util.ArrayList

class NearbyListingAdapter( val images : ArrayList<Int>,val context: Context?) :RecyclerView.Adapter<NearbyListingAdapter.NearbyListingViewHolder>() {

    /**
     * Keeps no fields of its own; rows reach their views through itemView.
     */
    class NearbyListingViewHolder(view: View): RecyclerView.ViewHolder(view);

    /**
     * Reads the list's size at call time, so entries the activity adds later are counted.
     */
    override fun getItemCount(): Int = images.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NearbyListingViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.nearby_listing_recycler_item, parent, false);
        return NearbyListingViewHolder(view)
    }

    override fun onBindViewHolder(holder: NearbyListingViewHolder, position: Int) {
        // Glide ties the load to the row view, so a recycled row starts a new load for its new
        // position.
        Glide
                .with(holder.itemView)
                .load(images[position])
                .into(holder.itemView.nearByListImage)
    }
}

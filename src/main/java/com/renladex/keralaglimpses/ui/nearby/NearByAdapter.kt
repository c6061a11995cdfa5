/*
 * Shows a grid of labelled nearby-category tiles, pairing items[i] with images[i] and reporting
 * image taps by position to a listener the host sets.
 */
package com.renladex.keralaglimpses.ui.nearby

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.bumptech.glide.Glide
import com.renladex.keralaglimpses.R
import kotlinx.android.synthetic.main.near_by_recycler_item.view.*

import java.util.ArrayList

/**
 * Both lists are kept as given, not copied, so entries the caller adds later show up on the next
 * bind; images must have at least as many entries as items, or binding throws an
 * IndexOutOfBoundsException.
 */
class NearByAdapter(
    val items: ArrayList<String>,
    val images: ArrayList<Int>,
    val context: Context?
) : RecyclerView.Adapter<NearByAdapter.NearbyViewHolder>() {
    class NearbyViewHolder(view: View) : RecyclerView.ViewHolder(view)
    private var onNearbyListClickListener: OnNearbyListClickListener? = null
    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NearByAdapter.NearbyViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.near_by_recycler_item, parent, false)
        return NearbyViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: NearByAdapter.NearbyViewHolder, position: Int) {
        holder.itemView.nearByText.text = items[position]

        Glide.with(holder.itemView).load(images[position]).into(holder.itemView.nearByImage)
        // Only the image is clickable; the position is captured at bind time, and taps made before
        // setClickListener are ignored.
        holder.itemView.nearByImage.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (onNearbyListClickListener != null) {
                    onNearbyListClickListener!!.onClicked(position)
                }
            }
        })
    }


    fun setClickListener(clickListener: OnNearbyListClickListener) {
        this.onNearbyListClickListener = clickListener
    }

    interface OnNearbyListClickListener {

        fun onClicked(position: Int)
    }
}

/*
 * Loads one image per string in images into a horizontal row. The item count is the list size, and
 * each bound view has Glide load the string at its position into its image view.
 */
package com.renladex.keralaglimpses.ui.keralaglimpses

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.bumptech.glide.Glide
import com.renladex.keralaglimpses.R
import kotlinx.android.synthetic.main.kerala_glimpses_images_recycler_item.view.*

class KeralaGlimpsesImagesAdapter(val images : List<String>, val context: Context?): RecyclerView.Adapter<KeralaGlimpsesImagesAdapter.KeralaglimpsesImagesViewHolder>() {

    override fun getItemCount(): Int {
        return images.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): KeralaglimpsesImagesViewHolder {
        return KeralaglimpsesImagesViewHolder(LayoutInflater.from(parent.context)
            .inflate(R.layout.kerala_glimpses_images_recycler_item, parent, false))
    }

    override fun onBindViewHolder(holder: KeralaglimpsesImagesViewHolder, position: Int) {
        // Glide.with(itemView) ties the load to the view, and into() on a recycled view replaces
        // any load still pending for it.
        Glide.with(holder.itemView).load(images[position]).into(holder.itemView.keralaGlimpsesImages)
    }

    class KeralaglimpsesImagesViewHolder(view: View): RecyclerView.ViewHolder(view) {

    }
}

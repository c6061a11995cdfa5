/*
 * Binds a list of FacilityListData rows into a RecyclerView, filling each inflated item with its
 * title, an optional location, a thumbnail loaded by Glide and a forward arrow. The adapter-wide
 * facility_type decides on each bind whether the location block is hidden, and it is also passed
 * on with every click. A tap on a row's layout goes to the listener registered through
 * setClickListener, carrying that row's fields read from data.
 */
package com.renladex.keralaglimpses.ui.facilitylisting

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.renladex.keralaglimpses.R

class FacilityListingAdapter(val data: ArrayList<FacilityListData>, var facility_type: Any?, val context: Context?) : RecyclerView.Adapter<FacilityListingAdapter.FacilityListingViewHolder>(){
    /**
     * Stays null until setClickListener is called, and the safe call on it means taps before that
     * do nothing.
     */
    private var onClickedListener : OnClickedlistener?=null
    override fun getItemCount(): Int {
        return data.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FacilityListingViewHolder {
        println("inside facility adapter")
        val view = LayoutInflater.from(parent.context).inflate(R.layout.facility_listing_recycler_item, parent, false)
        return  FacilityListingViewHolder(view)
    }

    override fun onBindViewHolder(holder: FacilityListingViewHolder, position: Int) {
        println("item count facility:" + data.size + "imageurl: " + data[position].facility_thumb_image + "favorite status: " + data[position].is_favourite)
        val itemView = holder.itemView
        itemView.findViewById<TextView>(R.id.tvFacilityListingTitle).text = data[position].facility_title
        println("facility type: " + facility_type)
        // Facility types 3 and 4 have no location to show
        if(facility_type == "3" || facility_type == "4"){
            println("inisde facility type :" + facility_type)
            val layout = itemView.findViewById<LinearLayout>(R.id.facilityLocationLayout)
            layout.visibility = LinearLayout.GONE
        }
        else{
            itemView.findViewById<ImageView>(R.id.imageFacilityLocation).setImageResource(R.drawable.ic_placeholder)
            itemView.findViewById<TextView>(R.id.tvFacilityLocation).text = data[position].facility_location
        }
        if(facility_type == "3") {
            Glide.with(itemView).load(data[position].facility_thumb_image).into(itemView.findViewById<ImageView>(R.id.imageFacilityListing))
        }
        else{
            Glide.with(itemView).load(data[position].facility_thumb_image).into(itemView.findViewById<ImageView>(R.id.imageFacilityListing))
        }
        itemView.findViewById<ImageView>(R.id.imageForwardArrow).setImageResource(R.drawable.ic_forward)

        // The lambda uses the position given at bind time and passes the adapter-wide
        // facility_type, not a value taken from the item.
        itemView.findViewById<LinearLayout>(R.id.listingFacilityLayout).setOnClickListener {
            onClickedListener?.onClicked(position, data[position].facility_title, data[position].facility_image, data[position].facility_description, facility_type, data[position].is_favourite, data[position].facility_id, data[position].banner_images)

        }


    }
    class FacilityListingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){

    }

    /**
     * Gets one row's title, images, description, favourite flag, id and banners, plus the
     * adapter's facility_type, so the receiver needs no access to data.
     */
    interface OnClickedlistener{
        fun onClicked(position: Int, title: String, image: String?, desc: String, facility_type: Any?, favorite_status: Boolean, facilityid: String, banner_images: ArrayList<Banners>?)
    }

    fun setClickListener(clickListener : OnClickedlistener){
        onClickedListener = clickListener
    }


}

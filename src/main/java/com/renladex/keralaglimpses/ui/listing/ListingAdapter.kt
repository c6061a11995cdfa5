/*
 * Binds each ListData item to a listing_recycler_item row: title, description, image and, for most
 * category types, the city. The hosting activity registers itself with setClickListener, and each
 * row tap is reported to it through OnClickedlistener along with the row's fields.
 */
package com.renladex.keralaglimpses.ui.listing

import android.content.Context
import android.graphics.drawable.Drawable
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.renladex.keralaglimpses.R
import kotlinx.android.synthetic.main.listing_recycler_item.view.*

class ListingAdapter(val data: ArrayList<ListData>,val categtype: String?,val context: Context?): RecyclerView.Adapter<ListingAdapter.ListingViewHolder>(){

    private var onClickedListener: OnClickedlistener? = null
    override fun getItemCount(): Int {
        return data.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListingViewHolder {
        System.out.println("inside listing adapter")
        val view = LayoutInflater.from(parent.context).inflate(R.layout.listing_recycler_item,parent,false)
        return ListingViewHolder(view)
    }

    override fun onBindViewHolder(holder: ListingViewHolder, position: Int) {
        System.out.println("item count:"+data.size)
        holder.itemView.tvListingTitle.text = data[position].title
        holder.itemView.tvListingDesc.text = data[position].description
        // Only the "Arts" and "Cuisine" types hide the location row. Any other value, including
        // null, shows the city next to a placeholder icon.
        if(categtype != "Arts" && categtype != "Cuisine") {
            holder.itemView.tvLocation.text = data[position].city
            holder.itemView.imageLocation.setImageResource(R.drawable.ic_placeholder)
        }
        else{
            val location: LinearLayout = holder.itemView.findViewById(R.id.locationLayout)
            location.visibility = View.GONE
        }
        // Glide ties the load to the row view and fills imageListing asynchronously.
        Glide.with(holder.itemView).load(data[position].item_image).into(holder.itemView.imageListing)
        holder.itemView.imageForwardArrow.setImageResource(R.drawable.ic_forward)

        // If no listener has been set, the tap does nothing. Otherwise the listener receives the
        // bound position and that item's fields.
        holder.itemView.listingLayout.setOnClickListener{
            onClickedListener?.onClicked(position,data[position].id,data[position].title,data[position].city,data[position].description,data[position].item_image)
        }
    }

    class ListingViewHolder(itemView: View): RecyclerView.ViewHolder(itemView)
    {

    }

    // Only one listener is kept, so a later call replaces the earlier one.
    fun setClickListener(clickListener: OnClickedlistener) {
        onClickedListener = clickListener
    }

    interface OnClickedlistener{
        fun onClicked(position: Int,listid: String,title: String,location: String?,listdesc: String,listimage: String)
    }
}

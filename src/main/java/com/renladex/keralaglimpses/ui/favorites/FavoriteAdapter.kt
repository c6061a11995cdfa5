/*
 * Binds each FavListData in the list it was given to one row. Each row shows the title or name,
 * the description, a location row when city is present, and the image string loaded by Glide. A
 * tap on a row is passed to the listener registered through setClickListener, with the bound
 * position and that entry's id, title, city and category. If no listener is registered, taps do
 * nothing. The item count follows the shared list, so whoever changes that list must notify the
 * adapter.
 */
package com.renladex.keralaglimpses.ui.favorites

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.bumptech.glide.Glide
import com.renladex.keralaglimpses.R
import kotlinx.android.synthetic.main.fav_listing_recycler_item.view.*

class FavoriteAdapter(val data: ArrayList<FavListData>, val context: Context):RecyclerView.Adapter<FavoriteAdapter.FavListingViewHolder>(){

    override fun getItemCount(): Int {
        // This is the size of the list the activity owns and refills.
        return data.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FavListingViewHolder {
        println("inside adapter")
        val view = LayoutInflater.from(parent.context).inflate(R.layout.fav_listing_recycler_item,parent,false)
        return FavoriteAdapter.FavListingViewHolder(view)
    }

    override fun onBindViewHolder(holder: FavListingViewHolder, position: Int) {
        println("item count:"+data.size)
            if (data[position].title != null){
                holder.itemView.tvFavListingTitle.text = data[position].title
            }else{
                holder.itemView.tvFavListingTitle.text = data[position].name
            }

        holder.itemView.tvFavListingDesc.text = data[position].description
        // Rows are recycled, so both branches set the visibility. Otherwise a row reused from an
        // entry without a city would stay hidden.
        if (data[position].city != null){
        holder.itemView.locationLayout.visibility = View.VISIBLE
        holder.itemView.imageLocation.setImageResource(R.drawable.ic_placeholder)
        holder.itemView.tvFavLocation.text = data[position].city
        }else{
            println("entered city null")
            holder.itemView.locationLayout.visibility = View.GONE
        }
        // Loads the entry's image string into this row's image view, tied to the item view.
        Glide
            .with(holder.itemView)
            .load(data[position].image)
            .into(holder.itemView.imageFavListing)

        // A new listener is set on every bind, replacing the one left by the row's previous entry.
        holder.itemView.favListingLayout.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                if (onClickedListener != null){
                    onClickedListener?.onClicked(position,data[position].id,data[position].title,data[position].city,data[position].catg_type)
                }
            }
        })


    }

    // Stays null until setClickListener is called.
    private var onClickedListener:OnClickedlistener?=null
    fun setClickListener(clickListener:OnClickedlistener){
        onClickedListener =clickListener
    }

    // location is nullable, matching FavListData.city.
    interface OnClickedlistener{
        fun onClicked(position: Int, listid: String,title : String,location : String?,catg_type : String)
    }

    class FavListingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}

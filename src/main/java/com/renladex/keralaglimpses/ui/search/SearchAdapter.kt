/*
 * Binds each SearchData in the shared list to a row showing its title, its description, an
 * optional city and an image loaded with Glide. A tap on a row passes that item's fields and
 * position to the listener given through setClickListener. If no listener has been set, taps do
 * nothing.
 */
package com.renladex.keralaglimpses.ui.search

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.renladex.keralaglimpses.R
import kotlinx.android.synthetic.main.searching_recycler_item.view.*

class SearchAdapter(
    val data : ArrayList<SearchData>,
    val context: Context?
) : RecyclerView.Adapter<SearchAdapter.SearchingViewHolder>() {

    private var onClickedListener: OnClickedlistener?  = null

    // interface containing arguments to be passed
    interface OnClickedlistener {
        /**
         * Receives every field of the tapped item; location is nullable because city is.
         */
        fun onClicked(
            position: Int,
            listid :String,
            title: String,
            location: String?,
            listdesc: String,
            listimage: String,
            categ_type: String
        )
    }

    override fun getItemCount(): Int {
        // Counts the shared list, so changes the activity makes show up once it notifies the
        // adapter.
        return data.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchingViewHolder {
        println("inside adapter")
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        return SearchingViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.searching_recycler_item,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: SearchingViewHolder, position: Int) {
        println("item count:"+data.size)
        //Adding title
        holder.itemView.tvSearchingTitle.text =  data[position].title
        //Adding  description
        holder.itemView.tvSearchingDesc.text =  data[position].description

        //Adding icon & location name or else hide them if location field is empty
        if(data[position].city!=null){
            // Visibility is set in both branches because row views are recycled; without that, a
            // row hidden for a null city could stay hidden for an item that has one.
            holder.itemView.locationLayout.visibility =View.VISIBLE
            holder.itemView.imageSearchLocation.setImageResource(R.drawable.ic_placeholder)
            holder.itemView.tvSearchLocation.text = data[position].city
        }
        else{
            holder.itemView.locationLayout.visibility =View.GONE
        }

        //Adding image thumbnail
        Glide.with(holder.itemView)
            .load(data[position].item_image)
            .into(holder.itemView.imageSearching)
        holder.itemView.imageForwardArrow.setImageResource(R.drawable.ic_forward)

        //Pass the tapped item to the click listener
        holder.itemView.searchingLayout.setOnClickListener(object : View.OnClickListener {

            override fun onClick(view: View?) {
                // The listener is read at tap time, so one set after binding still receives the
                // tap.
                onClickedListener?.onClicked(
                    position,
                    data[position].id,
                    data[position].title,
                    data[position].city,
                    data[position].description,
                    data[position].item_image,
                    data[position].catg_type)
            }
        })
    }

    fun setClickListener(clickListener: OnClickedlistener){
        onClickedListener = clickListener
    }

    class SearchingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}

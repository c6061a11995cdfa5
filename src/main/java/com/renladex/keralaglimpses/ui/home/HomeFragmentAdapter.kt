/*
 * Shows categories as cards in a RecyclerView. Each holder's layout is inflated in
 * onCreateViewHolder. On bind, the card gets its colour, its name text and its icon (loaded
 * through Glide), plus a click handler. The handler passes the row's position, id, name and type
 * to the listener given to setClickListener. The listener is optional, so taps before one is set
 * do nothing.
 */
package com.renladex.keralaglimpses.ui.home

import android.content.Context
import android.graphics.Color
import android.support.v7.widget.CardView
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.renladex.keralaglimpses.R

class HomeFragmentAdapter(val data:ArrayList<CategoryListData>, val context:Context?): RecyclerView.Adapter<HomeFragmentAdapter.HomeViewHolder>() {

    private var onHomeClickedListener:OnHomeClickedlistener?=null
    class HomeViewHolder(view:View): RecyclerView.ViewHolder(view)

    override fun getItemCount(): Int = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val view = inflater.inflate(R.layout.home_recycler_item, parent, false)
            return HomeViewHolder(view)
        }

    override fun onBindViewHolder(holder: HomeViewHolder, position:Int) {
        println("data:"+data[position].color_code)
        // Only a full "#RRGGBB" code is applied as the card colour
        if(data[position].color_code.length==7){
            println("inside color code length 7")
            // A seven-character value that Color.parseColor cannot read, such as "#GGGGGG", throws
            // here instead of being skipped.
            holder.itemView.findViewById<CardView>(R.id.cardHome).setCardBackgroundColor(Color.parseColor(data[position].color_code))
        }
        else{
            // The card background is left as it was, so a reused holder keeps its earlier colour.
            println("inside color code length not 7")
        }

        holder.itemView.findViewById<TextView>(R.id.homeText).text = data[position].cat_name
        Glide.with(holder.itemView).load(data[position].icon_image).into(holder.itemView.findViewById<ImageView>(R.id.homeImage))
        holder.itemView.findViewById<CardView>(R.id.cardHome).setOnClickListener {
            // The listener is read at tap time, so one set after binding still gets the click.
            if(onHomeClickedListener != null){
                onHomeClickedListener?.onClicked(position, data[position].id, data[position].cat_name, data[position].catg_type)
            }
        }

    }

    fun setClickListener(clickListener:OnHomeClickedlistener) {
        onHomeClickedListener = clickListener
    }
    interface OnHomeClickedlistener {
        fun onClicked(position: Int, id: String, categname: String, categtype: String)
    }
}

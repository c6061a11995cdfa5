/*
 * Shows a list of ItemDirections in a RecyclerView, with one detail_recycler_item row per entry.
 * onCreateViewHolder inflates each row, and onBindViewHolder fills its time, distance and route
 * text and a fixed dot image from the entry at that position. The holder keeps no view references,
 * so each bind looks the views up again.
 */
package com.renladex.keralaglimpses.ui.detail

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.renladex.keralaglimpses.R

import java.util.ArrayList

class DetailAdapter(val data: ArrayList<ItemDirections>, val context: Context?) :
RecyclerView.Adapter<DetailAdapter.DetailViewHolder>() {
    
    /**
     * The row count follows the list size directly, so the adapter must be notified after the list
     * changes.
     */
    override fun getItemCount(): Int {
        return data.size
    }
    
    class DetailViewHolder(view: View) : RecyclerView.ViewHolder(view)
    
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DetailViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.detail_recycler_item, parent, false)
        return DetailViewHolder(view)
    }
    
    override fun onBindViewHolder(holder: DetailViewHolder, position: Int) {
        println("item count:" + data.size)
        // Appends the unit text, so min "12" shows as "12 min" and km "5" as "5 Km via".
        holder.itemView.findViewById<TextView>(R.id.tvTime).text = data[position].min + " min"
        holder.itemView.findViewById<TextView>(R.id.tvDistance).text =
            data[position].km + " Km via"
        holder.itemView.findViewById<TextView>(R.id.tvRoute).text = data[position].route
        holder.itemView.findViewById<ImageView>(R.id.imageDot)
            .setImageResource(R.drawable.ic_dot2)
        
        
    }
    
    
}

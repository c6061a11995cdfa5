/*
 * Shows a list of strings as a row of text items, one per position. The item count is the list
 * size. Each bound view gets the string at its position, set into its cities text view.
 */
package com.renladex.keralaglimpses.ui.keralaglimpses

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.renladex.keralaglimpses.R
import kotlinx.android.synthetic.main.kerala_glimpses_recycler_item.view.*

class KeralaGlimpsesAdapter(val text: List<String>, val context: Context?) : RecyclerView.Adapter<KeralaGlimpsesAdapter.KeralaglimpsesViewHolder>() {

    override fun getItemCount(): Int {
       return text.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): KeralaglimpsesViewHolder {
        return KeralaglimpsesViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.kerala_glimpses_recycler_item, parent, false)
        )
    }

    override fun onBindViewHolder(holder: KeralaglimpsesViewHolder, position: Int) {
        holder.itemView.keralaGlimpsesCitiesText.setText(text.get(position))
    }

    // Holds no fields; binding reaches the text view through the synthetic property on itemView.
    class KeralaglimpsesViewHolder (view: View): RecyclerView.ViewHolder(view) {
    }
}

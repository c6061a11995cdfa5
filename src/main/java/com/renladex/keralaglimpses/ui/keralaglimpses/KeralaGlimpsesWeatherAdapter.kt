/*
 * Recycler adapter that shows one weather row per entry, taking the degree, season and duration
 * strings at the same index from three parallel lists.
 */
package com.renladex.keralaglimpses.ui.keralaglimpses

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.renladex.keralaglimpses.R

import kotlinx.android.synthetic.main.kerala_glimpses_weather_recycler_item.view.*

import java.util.ArrayList

class KeralaGlimpsesWeatherAdapter(val degree:ArrayList<String>,val season:ArrayList<String>,
                                   val duration:ArrayList<String>,val context: Context?)
    : RecyclerView.Adapter<KeralaGlimpsesWeatherAdapter.KeralaglimpsesWeatherViewHolder>() {

    /**
     * The row count follows season alone, so degree and duration must be at least as long or
     * binding throws IndexOutOfBoundsException.
     */
    override fun getItemCount(): Int { return season.size }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): KeralaglimpsesWeatherViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.kerala_glimpses_weather_recycler_item, parent, false)
        return KeralaglimpsesWeatherViewHolder(view)
    }

    override fun onBindViewHolder(holder: KeralaglimpsesWeatherViewHolder, position: Int) {

        holder.itemView.tvTemperature.text = degree[position]
        holder.itemView.tvSeason.text = season[position]
        holder.itemView.tvDuration.text = duration[position]
    }

    class KeralaglimpsesWeatherViewHolder(view: View): RecyclerView.ViewHolder(view)
}

/*
 * Supplies a ViewPager with one page per banner, each page an inflated layout whose image Glide
 * loads and whose tap reports that banner's link to the listener given to setClickListener.
 */
package com.renladex.keralaglimpses.ui.facilitydetail

import android.support.v4.view.PagerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.renladex.keralaglimpses.R
import com.renladex.keralaglimpses.ui.facilitylisting.Banners

class BannerViewPager(val data: ArrayList<Banners>) : PagerAdapter() {
    /**
     * Null until setClickListener is called, so taps before then do nothing.
     */
    private var onClickedListener: OnClickedlistener? = null


    interface OnClickedlistener {
        fun onClicked(link: String?)
    }

    override fun isViewFromObject(v: View, obj: Any): Boolean {
        // An identity check is enough because instantiateItem returns the page view itself as the
        // key object.
        return v === obj as View
    }

    override fun getCount(): Int {
        println("size: " + data.size)
        return data.size
    }


    override fun instantiateItem(parent: ViewGroup, position: Int): Any {
        // Inflated unattached so that the addView below is where it joins the pager, and
        // destroyItem removes that same view.
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.banner_layout, parent, false)
        println("inside instantiateitem")


        Glide.with(view.context)
                .load(data[position].image)
                .into(view.findViewById(R.id.bannerImage) as ImageView)
        view.findViewById<ImageView>(R.id.bannerImage).setOnClickListener {
            // data[position] is read when the tap happens, not when the page is built.
            onClickedListener?.onClicked(link = data[position].link)

        }

        parent.addView(view)
        return view
    }

    fun setClickListener(clickListener: OnClickedlistener) {
        this.onClickedListener = clickListener
    }

    override fun destroyItem(parent: ViewGroup, position: Int, obj: Any) {
        parent.removeView(obj as View)
    }
}

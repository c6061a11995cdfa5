/*
 * Gives a ViewPager one page per entry of images. Each page inflates the banner layout and has
 * Glide load its URL into the image view. That page view is also the key the pager passes back to
 * isViewFromObject and destroyItem.
 */
package com.renladex.keralaglimpses.ui.detail

import android.support.v4.view.PagerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.renladex.keralaglimpses.R

/**
 * The detail screen's image pager: one page per image URL.
 */
class ViewPagerAdapter(val images: List<String>) : PagerAdapter() {

    override fun isViewFromObject(v: View, obj: Any): Boolean {
        return v === obj as View
    }

    override fun getCount(): Int {
        return images.size
    }

    override fun instantiateItem(parent: ViewGroup, position: Int): Any {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.banner_layout, parent, false)
        Glide.with(view.context)
                .load(images[position])
                .into(view.findViewById(R.id.bannerImage) as ImageView)
        // The adapter, not the pager, puts the page into the container. destroyItem removes the
        // same view again.
        parent.addView(view)
        return view
    }

    override fun destroyItem(parent: ViewGroup, position: Int, obj: Any) {
        parent.removeView(obj as View)
    }
}

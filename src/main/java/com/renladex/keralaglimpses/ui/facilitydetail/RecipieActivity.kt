/*
 * Shows a title, a description and a paging banner carousel taken from the launching Intent's
 * extras. onCreate fills the views, attaches a BannerViewPager and posts runnable on a Handler.
 * From then on, runnable moves one page forward every delay milliseconds and posts itself again
 * until onDestroy removes it. Tapping a banner opens its link with an ACTION_VIEW intent, and the
 * back arrow closes the screen.
 */
package com.renladex.keralaglimpses.ui.facilitydetail

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.support.v7.app.AppCompatActivity
import android.view.View

import com.renladex.keralaglimpses.R
import com.renladex.keralaglimpses.ui.facilitylisting.Banners
import kotlinx.android.synthetic.main.activity_recipie.*

class RecipieActivity : AppCompatActivity(), View.OnClickListener, BannerViewPager.OnClickedlistener {

    var handler: Handler?=null
    // Index of the page the carousel shows; it starts at 0, the item the pager shows first.
    private var page=0
    private var delay:Int = 3000

    // Advances the banner pager and reschedules itself
    var runnable : Runnable = object : Runnable {
        override fun run() {
            // Non-null here because onCreate sets the adapter before the first post.
            val adapter = viewPagerBanner.adapter!!
            // page wraps to 0 after the last page. With 3 banners it goes 1, 2, then 0.
            if(adapter.count - 1 == page) { page = 0} else { page++
                System.out.println("page: $page") }
            viewPagerBanner.setCurrentItem(page, true)
            // Reschedules itself every 3000 ms, so the pager keeps advancing until onDestroy
            // removes it.
            handler?.postDelayed(this,delay.toLong() )
        }
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.imageRecipieBackArrow -> super.onBackPressed()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recipie)
        this.initEventClicks()

        // Expects the "banner_images" extra to be a serialized ArrayList of Banners.
        val banners = intent.getSerializableExtra("banner_images") as ArrayList<Banners>
        System.out.println("banners: $banners") //TODO:handle empty or null shows at least preloaded imageview

        val titleExtra = intent.getStringExtra("title")
        // Without a "title" extra, the title keeps whatever text the layout gives it.
        if(titleExtra!=null){ tvRecipieTitle.text = titleExtra }

        val descExtra = intent.getStringExtra("desc")

        //setup viewpager
        val bannerAdapter = BannerViewPager(banners)
        viewPagerBanner.adapter = bannerAdapter
        bannerAdapter.setClickListener(this)
        handler = Handler()
        handler?.postDelayed(runnable, delay.toLong())

        tvRecipieDesc.text =  descExtra
    }

    override fun onDestroy() {
        // Removed before super.onDestroy so that no queued run moves the pager after the activity
        // is gone.
        handler?.removeCallbacks(runnable)
        super.onDestroy()
    }

    override fun onClicked(link: String?) {
        System.out.println("link: $link")
        if(link.equals("")) {
            System.out.println("null value")
        } else {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
        }
    }

    private fun initEventClicks(){
        imageRecipieBackArrow.setOnClickListener(this)
    }



}

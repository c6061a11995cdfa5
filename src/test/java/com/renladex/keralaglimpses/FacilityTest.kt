/*
 * Robolectric tests for the facility screens. They cover the listing that fetches facilities for
 * one kind and routes a tapped row to a detail or recipe screen, the detail screen's favourite
 * toggle and enquiry dialog, and the recipe screen's banner pager. Helpers build each intent with
 * the extras the previous screen would pass, so every screen is started on its own. Each test
 * first stores a user and registers a JSON reply for each API path. It then starts the activity,
 * drives clicks and compares the form fields sent for a path with auth_key removed. Asynchronous
 * outcomes are awaited with waitFor before they are asserted.
 */
package com.renladex.keralaglimpses

import android.content.Intent
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Looper
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.renladex.keralaglimpses.ui.facilitydetail.FacilityDetail
import com.renladex.keralaglimpses.ui.facilitydetail.RecipieActivity
import com.renladex.keralaglimpses.ui.facilitylisting.Banners
import com.renladex.keralaglimpses.ui.facilitylisting.FacilityListing
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import java.time.Duration

class FacilityTest : AppTest() {

    /**
     * Success body registered for both add_click and add_tour_click. The tests check only the
     * fields those requests carry, so its click_count value is never read.
     */
    private val counted = """{"status":"success","message":"Click recorded","data":{"click_count":"1"}}"""

    /**
     * Builds a facility_list reply with exactly one facility, so firstRow can wait for an item
     * count of one. banners is inserted as raw JSON: the default gives a JSON null, and recipe
     * callers pass an array literal. is_favourite is true, which is why job15 expects fav_status
     * true on the detail intent.
     */
    private fun facilities(id: String, title: String, banners: String = "null") =
        """{"status":"success","message":"1 listed","data":[{"facility_id":"$id","facility_title":"$title",
        "facility_image":"http://img/$id.png","facility_description":"About $title","facility_thumb_image":"t.png",
        "facility_location":"Munnar","is_favourite":true,"banner_images":$banners}]}"""

    /** FacilityListing with the extras DetailActivity passes. */
    private fun listing(kind: String) = start(FacilityListing::class.java,
        Intent(app, FacilityListing::class.java).putExtra("itemid", "12").putExtra("location", "Munnar").putExtra("facilityid", kind))

    /** FacilityDetail with the extras FacilityListing passes for [type]. */
    private fun detail(type: String): FacilityDetail {
        // The extras match what FacilityListing puts on a row tap, with facilityid "h1" fixed, so
        // the favourite and enquiry requests carry saved_id or facility_id "h1".
        val intent = Intent(app, FacilityDetail::class.java).putExtra("title", "Tea Valley").putExtra("detailimage", "d.png")
            .putExtra("desc", "Rooms in the hills").putExtra("facilityid", "h1").putExtra("facility_type", type)
        // Places (type4) start without fav_status. Every other type starts as not saved, so the
        // first heart tap goes to add_favorite.
        if (type != "type4") intent.putExtra("fav_status", false)
        return start(FacilityDetail::class.java, intent)
    }

    /** The colour the heart is tinted with. */
    private fun tint(heart: ImageView) =
        ReflectionHelpers.getField<ColorStateList>(ReflectionHelpers.getField<Any>(heart.drawable, "mBitmapState"), "mTint").defaultColor

    /**
     * The adapter is filled after the facility_list reply arrives, so the count is awaited before
     * row 0 is read.
     */
    private fun firstRow(listing: FacilityListing): View {
        val recycler = listing.findViewById<RecyclerView>(R.id.facilityListRecycler)
        waitFor { recycler.adapter!!.itemCount == 1 }
        return row(recycler, 0)
    }

    @Test
    fun job15_facilityListingShowsHotelsAndCountsATap() {
        // Stores user "7", whose id must appear as user_id in every request this test checks.
        storeUser("7")
        reply("facility_list", facilities("h1", "Tea Valley"))
        reply("add_click", counted)
        val listing = listing("hotel")
        assertEquals("Hotels", text(listing.window.decorView, R.id.tvFacilityTitle))
        // The kind "hotel" must be sent as facility_type "1", together with the location and item
        // id extras and the stored user id.
        repeat(2) { // onCreate and onResume
            assertEquals(mapOf("item_location" to "Munnar", "facility_type" to "1", "item_id" to "12", "user_id" to "7"),
                sent("facility_list") - "auth_key")
        }
        val row = firstRow(listing)
        assertEquals("Tea Valley", text(row, R.id.tvFacilityListingTitle))
        assertEquals("Munnar", text(row, R.id.tvFacilityLocation))
        // One tap on the row layout does two things: it records the click under add_click with
        // hotel_id set to the facility id, and it starts the detail screen.
        row.findViewById<View>(R.id.listingFacilityLayout).performClick()
        assertEquals(mapOf("user_id" to "7", "hotel_id" to "h1"), sent("add_click") - "auth_key")
        val opened = started(listing)!!
        assertEquals(FacilityDetail::class.java.name, opened.component!!.className)
        // Title, image URL, description and id are copied from the facility JSON, and the hotel
        // kind becomes facility_type "type1".
        assertEquals(listOf("Tea Valley", "http://img/h1.png", "About Tea Valley", "h1", "type1"),
            listOf("title", "detailimage", "desc", "facilityid", "facility_type").map { opened.getStringExtra(it) })
        assertEquals(true, opened.getBooleanExtra("fav_status", false))
    }

    @Test
    fun job16_facilityDetailTogglesFavouriteAndSendsAnEnquiry() {
        // The stored email is what the enquiry dialog must prefill at 107.
        storeUser("7", email = "asha@example.com")
        reply("add_favorite", """{"status":"success","message":"Added","data":{"favorite_status":"1"}}""")
        reply("remove_favorite", """{"status":"success","message":"Removed","data":{"favorite_status":"0"}}""")
        reply("enquiry", """{"status":"success","message":"Enquiry sent to Tea Valley"}""")
        val detail = detail("type1")
        assertEquals("Tea Valley", text(detail.window.decorView, R.id.tvFacilityTitle))
        assertEquals("Rooms in the hills", text(detail.window.decorView, R.id.tvFacilityDescription))
        val heart = detail.findViewById<View>(R.id.imageHotelFavorite)
        heart.performClick()
        assertEquals(mapOf("user_id" to "7", "saved_id" to "h1", "type_saved" to "2"), sent("add_favorite") - "auth_key")
        // The reply sets favorite_status. Waiting for it means the second tap sees the saved state
        // and goes to remove_favorite instead of adding again.
        waitFor { detail.favorite_status == true }
        heart.performClick()
        assertEquals(mapOf("user_id" to "7", "saved_id" to "h1", "type_saved" to "2"), sent("remove_favorite") - "auth_key")
        waitFor { detail.favorite_status == false }
        // From here add_favorite fails. The third tap starts from the unsaved state, so it must
        // show the errormsg toast and leave the heart tinted white.
        fail("add_favorite")
        heart.performClick()
        waitFor { toast() == app.getString(R.string.errormsg) }
        assertEquals(ContextCompat.getColor(app, R.color.colorWhite), tint(heart as ImageView))

        // The enquiry dialog takes the email from the stored user and locks it. Submitting sends
        // it with the typed name, phone and comment plus facility id "h1". On success the server
        // message is toasted and the dialog closes.
        detail.findViewById<View>(R.id.btnEnquiry).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        val email = dialog.findViewById<EditText>(R.id.editEnquiryEmail)
        assertEquals("asha@example.com", email.text.toString())
        assertFalse(email.isEnabled)
        dialog.findViewById<EditText>(R.id.editEnquiryName).setText("Asha")
        dialog.findViewById<EditText>(R.id.editEnquiryPhone).setText("9847000000")
        dialog.findViewById<EditText>(R.id.editEnquiryComments).setText("Two rooms")
        dialog.findViewById<View>(R.id.dialogButtonSubmit).performClick()
        assertEquals(mapOf("user_id" to "7", "name" to "Asha", "email" to "asha@example.com", "phone" to "9847000000",
            "comment" to "Two rooms", "facility_id" to "h1"), sent("enquiry") - "auth_key")
        waitFor { toast() == "Enquiry sent to Tea Valley" }
        assertEquals("Enquiry sent to Tea Valley", toast())
        assertFalse(dialog.isShowing)
    }

    @Test
    fun job17_recipeBannersAdvanceEveryThreeSecondsAndOpenTheirLinks() {
        // The middle banner has an empty link, so tapping it must start nothing (checked at 134).
        // The first banner opens its link with ACTION_VIEW.
        val banners = arrayListOf(Banners("a.png", "http://example.com/avial"), Banners("b.png", ""), Banners("c.png", "http://example.com/c"))
        val controller = Robolectric.buildActivity(RecipieActivity::class.java, Intent(app, RecipieActivity::class.java).putExtra("title", "Avial")
            .putExtra("desc", "Vegetables in coconut").putExtra("facility_type", "type3").putExtra("banner_images", banners)).setup()
        val recipe = controller.get()
        assertEquals("Avial", text(recipe.window.decorView, R.id.tvRecipieTitle))
        assertEquals("Vegetables in coconut", text(recipe.window.decorView, R.id.tvRecipieDesc))
        val pager = recipe.findViewById<ViewPager>(R.id.viewPagerBanner)
        pager.getChildAt(0).findViewById<View>(R.id.bannerImage).performClick()
        val link = started(recipe)!!
        assertEquals(Intent.ACTION_VIEW, link.action)
        assertEquals(Uri.parse("http://example.com/avial"), link.data)
        pager.getChildAt(1).findViewById<View>(R.id.bannerImage).performClick()
        assertNull(started(recipe))
        assertEquals(0, pager.currentItem)
        // Auto-advance timeline: 3 s moves page 0 to 1. A further 2900 ms still shows page 1, and
        // 100 ms more reaches page 2. Another 3 s wraps to page 0, because there are three
        // banners.
        val looper = shadowOf(Looper.getMainLooper())
        looper.idleFor(Duration.ofSeconds(3))
        assertEquals(1, pager.currentItem)
        looper.idleFor(Duration.ofMillis(2900)) // the next step is 3 s after the last, not sooner
        assertEquals(1, pager.currentItem)
        looper.idleFor(Duration.ofMillis(100))
        assertEquals(2, pager.currentItem)
        looper.idleFor(Duration.ofSeconds(3))
        assertEquals(0, pager.currentItem)
        // After destroy the pager must stay on page 0 through another full period, so the pending
        // step must not fire.
        controller.destroy()
        looper.idleFor(Duration.ofSeconds(3))
        assertEquals(0, pager.currentItem)
    }

    @Test
    fun facilityListingRoutesEachTypeToItsScreenAndCounter() {
        storeUser("7")
        reply("add_click", counted)
        reply("add_tour_click", counted)
        // Each row gives the kind extra, the facility_type code sent, the screen title, the
        // facility_type extra on the opened intent, and the click counter as "path:field", or ""
        // for none. For example, "operator" sends "2", is titled Tour Operators and records
        // tour_id via add_tour_click.
        for ((kind, code, title, type, counter) in listOf(listOf("hotel", "1", "Hotels", "type1", "add_click:hotel_id"),
            listOf("operator", "2", "Tour Operators", "type2", "add_tour_click:tour_id"),
            listOf("recipes", "3", "Recipes", "type3", ""), listOf("places", "4", "Places", "type4", ""))) {
            // Only recipes get a banner array, and it must arrive as one Banners object in the
            // RecipieActivity intent (170).
            reply("facility_list", facilities("f$code", "Facility $code",
                if (code == "3") """[{"image":"b.png","link":"http://example.com/r"}]""" else "null"))
            val listing = listing(kind)
            assertEquals(title, text(listing.window.decorView, R.id.tvFacilityTitle))
            repeat(2) { assertEquals(code, sent("facility_list")["facility_type"]) }
            firstRow(listing).findViewById<View>(R.id.listingFacilityLayout).performClick()
            // Splits "add_click:hotel_id" into the path and the field to look up in that request.
            if (counter != "") counter.split(":").let { (path, field) -> assertEquals("f$code", sent(path)[field]) }
            val opened = started(listing)!!
            val screen = if (code == "3") RecipieActivity::class.java else FacilityDetail::class.java
            assertEquals(screen.name, opened.component!!.className)
            assertEquals(type, opened.getStringExtra("facility_type"))
            // fav_status is passed only for hotels and tour operators. Recipes and places open
            // without it.
            assertEquals(code == "1" || code == "2", opened.hasExtra("fav_status"))
            if (code == "3") assertEquals(arrayListOf(Banners("b.png", "http://example.com/r")), opened.getSerializableExtra("banner_images"))
        }
        // A recipe whose banner_images is JSON null must still hand RecipieActivity an empty list,
        // not a missing extra.
        reply("facility_list", facilities("f5", "Recipe without banners"))
        val recipes = listing("recipes")
        firstRow(recipes).findViewById<View>(R.id.listingFacilityLayout).performClick()
        val recipe: RecipieActivity = follow(recipes)
        assertEquals(arrayListOf<Banners>(), recipe.intent.getSerializableExtra("banner_images"))
    }

    @Test
    fun facilityDetailSavesEachTypeUnderItsCodeAndHidesTheHeartForPlaces() {
        storeUser("7")
        reply("add_favorite", """{"status":"success","message":"Added","data":{"favorite_status":"1"}}""")
        // Favourites are saved under type_saved "3" for type2 and "4" for type3, while type1 uses
        // "2" (job16). One registered add_favorite reply serves both taps.
        for ((type, code) in listOf("type2" to "3", "type3" to "4")) {
            detail(type).findViewById<View>(R.id.imageHotelFavorite).performClick()
            assertEquals(code, sent("add_favorite")["type_saved"])
        }
        assertEquals(View.GONE, detail("type4").findViewById<View>(R.id.imageHotelFavorite).visibility)
    }
}

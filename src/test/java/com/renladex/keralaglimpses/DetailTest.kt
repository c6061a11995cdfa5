/*
 * Runs the listing, search, detail and facility screens against the mock API. It checks the fields
 * posted, the rows bound in each RecyclerView and the extras passed between screens. It also
 * checks how the categtype extra decides which detail buttons show. The listing and detail helpers
 * start a screen with a stubbed reply and loop the main thread until its data is shown, so later
 * checks see bound views. The share test runs a second MockWebServer that serves a real PNG for
 * the image download.
 */
package com.renladex.keralaglimpses

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.os.Environment
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SearchView
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.renladex.keralaglimpses.ui.detail.DetailActivity
import com.renladex.keralaglimpses.ui.facilitylisting.FacilityListing
import com.renladex.keralaglimpses.ui.listing.ListingActivity
import com.renladex.keralaglimpses.ui.search.SearchActivity
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetAddress

class DetailTest : AppTest() {

    /**
     * Item fields shared by the listing and search stubs. Its image URL points at port 1 on this
     * machine, which the share test treats as unreachable.
     */
    private val munnar = """"id":"41","title":"Munnar","item_image":"http://127.0.0.1:1/m.png","city":"Idukki","description":"Tea hills""""
    /**
     * Three images should give three pager pages and three dots, and one direction should give one
     * row.
     */
    private val detailJson = """{"status":"success","message":"","data":{"item_detail_images":["a","b","c"],
        "item_title":"Munnar","item_description":"Rolling tea estates","item_directions":[{"min":"12","km":"5",
        "route":"NH85"}],"latitude":"10.08","longitude":"77.06","is_favourite":false}}"""

    private fun listing(categtype: String): ListingActivity {
        reply("item_list", """{"status":"success","message":"","data":[{$munnar,"user_name":"u"}]}""")
        val intent = Intent(app, ListingActivity::class.java)
            .putExtra("id", "3").putExtra("categname", "Hill Stations").putExtra("categtype", categtype)
        val listing = start(ListingActivity::class.java, intent)
        // Waits for the list data, not a view, because the rows are bound only when row lays the
        // RecyclerView out.
        waitFor { listing.listData.isNotEmpty() }
        return listing
    }

    /** DetailActivity with the extras ListingActivity passes, once the detail reply has been shown. */
    private fun detail(categtype: String, image: String = "http://127.0.0.1:1/m.png"): DetailActivity {
        reply("item_detail", detailJson)
        val intent = Intent(app, DetailActivity::class.java).putExtra("listid", "41").putExtra("title", "Munnar")
            .putExtra("location", "Idukki").putExtra("categtype", categtype).putExtra("listdesc", "Tea hills")
            .putExtra("listimage", image)
        val detail = start(DetailActivity::class.java, intent)
        // The description comes only from the reply ("Rolling tea estates", not the "Tea hills"
        // extra), so a filled description proves the reply was shown.
        waitFor { detail.findViewById<TextView>(R.id.tvDescription).text.isNotEmpty() }
        return detail
    }

    @Test
    fun job11_listingShowsCategoryItemsAndTapOpensDetail() {
        val listing = listing("Hills")
        // The listing posts its "id" extra "3" as cat_id and "1" as list_type.
        assertEquals(mapOf("cat_id" to "3", "list_type" to "1", "auth_key" to "kg-app-2019"), sent("item_list"))
        assertEquals("Hill Stations", text(listing, R.id.tvTitle))
        val item = row(listing.findViewById(R.id.listRecycler), 0)
        assertEquals("Munnar", text(item, R.id.tvListingTitle))
        assertEquals("Tea hills", text(item, R.id.tvListingDesc))
        assertEquals("Idukki", text(item, R.id.tvLocation))
        item.findViewById<View>(R.id.listingLayout).performClick()
        // The tap only records the intent. The detail request goes out when follow starts
        // DetailActivity, so registering the reply here is early enough.
        reply("item_detail", detailJson)
        val detail: DetailActivity = follow(listing)
        val extras = detail.intent
        assertEquals(listOf("41", "Munnar", "Idukki", "Hills", "Tea hills", "http://127.0.0.1:1/m.png"),
            listOf("listid", "title", "location", "categtype", "listdesc", "listimage").map { extras.getStringExtra(it) })
        assertEquals("Munnar", text(detail, R.id.tvDetailTile))
    }

    @Test
    fun job12_detailShowsItemAndTogglesFavourite() {
        // The stored id "7" must be posted as user_id with the detail and favourite requests.
        storeUser("7")
        val detail = detail("Hills")
        assertEquals(mapOf("user_id" to "7", "id" to "41", "auth_key" to "kg-app-2019"), sent("item_detail"))
        assertEquals("Munnar", text(detail, R.id.tvDetailTile))
        assertEquals("Rolling tea estates", text(detail, R.id.tvDescription))
        assertEquals(3, detail.findViewById<android.support.v4.view.ViewPager>(R.id.viewPager).adapter!!.count)
        assertEquals(3, detail.findViewById<LinearLayout>(R.id.SliderDots).childCount)
        val direction = row(detail.findViewById(R.id.detailRecycler), 0)
        // The row adds units to the raw values: "12" shows as "12 min" and "5" as "5 Km via".
        assertEquals("12 min", text(direction, R.id.tvTime))
        assertEquals("5 Km via", text(direction, R.id.tvDistance))
        assertEquals("NH85", text(direction, R.id.tvRoute))
        assertFalse(ShadowDialog.getLatestDialog().isShowing)

        // One body serves both paths, since both favourite responses have the same shape.
        val fav = """{"status":"success","message":"ok","data":{"favorite_status":"1"}}"""
        reply("add_favorite", fav)
        reply("remove_favorite", fav)
        detail.findViewById<View>(R.id.imageFavorite).performClick()
        val favFields = mapOf("user_id" to "7", "saved_id" to "41", "type_saved" to "1", "auth_key" to "kg-app-2019")
        assertEquals(favFields, sent("add_favorite"))
        // Waits for favorite_status to turn true, so the second tap posts to remove_favorite
        // instead of add_favorite.
        waitFor { detail.favorite_status == true }
        detail.findViewById<View>(R.id.imageFavorite).performClick()
        assertEquals(favFields, sent("remove_favorite"))
    }

    @Test
    fun job13_locateOpensMapAtItemCoordinates() {
        val detail = detail("Hills")
        detail.findViewById<View>(R.id.btnLocate).performClick()
        val map = started(detail)!!
        assertEquals(Intent.ACTION_VIEW, map.action)
        // The map URL is built from the reply's latitude "10.08" and longitude "77.06".
        assertEquals("http://maps.google.com/maps?q=loc:10.08,77.06", map.dataString)
    }

    @Test
    fun job14_shareDownloadsImageAndSharesItThroughFileProvider() {
        val png = ByteArrayOutputStream()
        // A 4x4 PNG gives the share download real image bytes.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png)
        val images = MockWebServer()
        images.enqueue(MockResponse().setHeader("Content-Type", "image/png").setBody(Buffer().write(png.toByteArray())))
        images.start(InetAddress.getByName("127.0.0.1"), 0)
        try {
            // Grants write access to storage, so the download can be saved under Pictures.
            shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            // As on a device, Pictures lies under the external storage root that FileProvider serves.
            ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath())
            val pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
            pictures.mkdirs()
            val detail = detail("Hills", images.url("/m.png").toString())
            detail.findViewById<View>(R.id.btnShare).performClick()
            // The download runs off the main thread, so the test loops until the chooser has been
            // started.
            waitFor { shadowOf(detail).peekNextStartedActivity() != null }
            val chooser = started(detail)!!
            assertEquals(Intent.ACTION_CHOOSER, chooser.action)
            val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
            assertEquals(Intent.ACTION_SEND, send.action)
            assertEquals("image/png", send.type)
            val stream = send.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM)!!.toString()
            // The file is shared through the app's FileProvider as Share.png.
            assertTrue(stream, stream.startsWith("content://com.renladex.keralaglimpses.fileprovider/"))
            assertTrue(stream.endsWith("Share.png"))
            // The shared text starts with the title, a blank line, then the listdesc extra.
            assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith("Munnar\n\nTea hills"))
            assertEquals("/m.png", images.takeRequest().path)
            assertTrue(File(pictures, "Share.png").length() > 0)

            // With the default image on port 1 the download fails: errormsg is toasted and nothing
            // is started. The test treats the share button being enabled as the sign that the
            // attempt has ended.
            val other = detail("Hills") // its image can't be reached
            val share = other.findViewById<View>(R.id.btnShare)
            share.performClick()
            waitFor { share.isEnabled }
            assertEquals(app.getString(R.string.errormsg), toast())
            assertEquals(null, started(other))
        } finally {
            images.shutdown()
        }
    }

    @Test
    fun job18_searchByKeywordShowsResultsAndOpensDetail() {
        // The search row's catg_type "Arts" is passed on as the detail screen's categtype extra.
        reply("search", """{"status":"success","message":"","data":[{$munnar,"catg_type":"Arts"}]}""")
        val search = start(SearchActivity::class.java)
        // Submitting the query posts it as keyword, with list_type "2".
        search.findViewById<SearchView>(R.id.searchbar).setQuery("munnar", true)
        assertEquals(mapOf("list_type" to "2", "keyword" to "munnar", "auth_key" to "kg-app-2019"), sent("search"))
        waitFor { search.searchData.isNotEmpty() }
        val item = row(search.findViewById(R.id.searchRecycler), 0)
        assertEquals("Munnar", text(item, R.id.tvSearchingTitle))
        assertEquals("Tea hills", text(item, R.id.tvSearchingDesc))
        assertEquals("Idukki", text(item, R.id.tvSearchLocation))
        item.findViewById<View>(R.id.searchingLayout).performClick()
        val opened = started(search)!!
        assertEquals(DetailActivity::class.java.name, opened.component!!.className)
        assertEquals(listOf("41", "Munnar", "Idukki", "Arts", "Tea hills", "http://127.0.0.1:1/m.png"),
            listOf("listid", "title", "location", "categtype", "listdesc", "listimage").map { opened.getStringExtra(it) })

        // An error reply toasts its message and leaves the result list with no rows.
        reply("search", """{"status":"error","message":"No results"}""")
        search.findViewById<SearchView>(R.id.searchbar).setQuery("snowboarding", true)
        waitFor { toast() == "No results" }
        assertEquals(0, layOut(search.findViewById(R.id.searchRecycler)).childCount)
    }

    /** Tapping [button] opens FacilityListing; returns its facilityid after checking the item extras. */
    private fun facility(detail: DetailActivity, button: Int): String {
        detail.findViewById<View>(button).performClick()
        val opened = started(detail)!!
        assertEquals(FacilityListing::class.java.name, opened.component!!.className)
        assertEquals("41", opened.getStringExtra("itemid"))
        assertEquals("Idukki", opened.getStringExtra("location"))
        return opened.getStringExtra("facilityid")
    }

    /**
     * Lists which of the four buttons are visible, in a fixed order, so each category can be
     * compared against one list.
     */
    private fun shown(detail: DetailActivity) = listOf(R.id.btnHotel, R.id.btnTourOperator, R.id.btnLocate, R.id.btnShare)
        .filter { detail.findViewById<View>(it).visibility == View.VISIBLE }

    @Test
    fun detailButtonsDependOnCategory() {
        // Arts relabels the hotel button "Places" and hides locate. Cuisine shows only the tour
        // button as "Recipes" plus share. General shows share alone. Hills shows all four, and
        // each facility button passes its own facilityid.
        val arts = detail("Arts")
        assertEquals(listOf(R.id.btnHotel, R.id.btnTourOperator, R.id.btnShare), shown(arts))
        assertEquals("Places", arts.findViewById<Button>(R.id.btnHotel).text.toString())
        assertEquals("places", facility(arts, R.id.btnHotel))

        val cuisine = detail("Cuisine")
        assertEquals(listOf(R.id.btnTourOperator, R.id.btnShare), shown(cuisine))
        assertEquals("Recipes", cuisine.findViewById<Button>(R.id.btnTourOperator).text.toString())
        assertEquals("recipes", facility(cuisine, R.id.btnTourOperator))

        assertEquals(listOf(R.id.btnShare), shown(detail("General")))

        val hills = detail("Hills")
        assertEquals(listOf(R.id.btnHotel, R.id.btnTourOperator, R.id.btnLocate, R.id.btnShare), shown(hills))
        assertEquals("hotel", facility(hills, R.id.btnHotel))
        assertEquals("operator", facility(hills, R.id.btnTourOperator))
    }

    @Test
    fun listingHidesLocationRowForArtsAndCuisine() {
        // Arts and Cuisine rows hide the location row.
        for (categtype in listOf("Arts", "Cuisine")) {
            val item = row(listing(categtype).findViewById(R.id.listRecycler), 0)
            assertEquals(View.GONE, item.findViewById<View>(R.id.locationLayout).visibility)
        }
    }

    @Test
    fun detailShowsServerErrorOrFixedTextAndClosesProgress() {
        // An error reply with null data toasts the server's message and closes the progress
        // dialog.
        reply("item_detail", """{"status":"error","message":"Item not found","data":null}""")
        // Only listid and categtype are passed; the other extras are absent.
        val intent = Intent(app, DetailActivity::class.java).putExtra("listid", "41").putExtra("categtype", "Hills")
        start(DetailActivity::class.java, intent)
        waitFor { toast() != null }
        assertEquals("Item not found", toast())
        assertFalse(ShadowDialog.getLatestDialog().isShowing)

        fail("item_detail")
        val failed = start(DetailActivity::class.java, intent)
        // Waits for a toast different from the first one. After a 500 reply it must be errormsg,
        // with the dialog closed again.
        waitFor { toast() != "Item not found" }
        assertEquals(failed.getString(R.string.errormsg), toast())
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }
}

/*
 * Robolectric tests for HomeActivity: the category grid, the Kerala Glimpses screen, the drawer
 * pages, share and search. home() stores a user, registers the category reply, starts the activity
 * and waits for the progress dialog to close. It then checks that the grid holds one item per
 * category, and page() builds on it for the text-only drawer pages. select() fires a drawer menu
 * item and idles the main looper, so the fragment transaction and toolbar title are settled before
 * shown() or title() reads them. Network results are awaited with waitFor. Looper idling is used
 * wherever layout or scrolling must run first.
 */
package com.renladex.keralaglimpses

import android.content.Intent
import android.graphics.Color
import android.os.Looper
import android.support.design.widget.NavigationView
import android.support.v7.widget.CardView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.renladex.keralaglimpses.ui.about.AboutFragment
import com.renladex.keralaglimpses.ui.faq.FaqFragment
import com.renladex.keralaglimpses.ui.home.HomeFragment
import com.renladex.keralaglimpses.ui.keralaglimpses.KeralaGlimpses
import com.renladex.keralaglimpses.ui.listing.ListingActivity
import com.renladex.keralaglimpses.ui.main.HomeActivity
import com.renladex.keralaglimpses.ui.nearby.NearByFragment
import com.renladex.keralaglimpses.ui.nearbylisting.NearbyListing
import com.renladex.keralaglimpses.ui.privacy.PrivacyFragment
import com.renladex.keralaglimpses.ui.search.SearchActivity
import com.renladex.keralaglimpses.ui.settings.SettingsFragment
import com.renladex.keralaglimpses.ui.terms.TermsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import java.util.concurrent.TimeUnit

class HomeTest : AppTest() {

    /**
     * color_code is passed through unchanged. categoryColourIsAppliedOnlyForSevenCharacterCodes
     * uses shorter and longer codes to show which ones reach the card.
     */
    private fun category(id: String, name: String, colour: String, icon: String = "") =
        """{"id":"$id","cat_name":"$name","icon_image":"$icon","color_code":"$colour","catg_type":"General"}"""

    /** HomeActivity as the app opens it after login, its category grid loaded from [categories]. */
    private fun home(vararg categories: String): HomeActivity {
        storeUser()
        reply("category_list", """{"status":"success","message":"","data":[${categories.joinToString(",")}]}""")
        val home = start(HomeActivity::class.java)
        // The category load shows a progress dialog. Its closing is taken as the grid having been
        // filled, before the item count is checked.
        waitFor { !ShadowDialog.getLatestDialog().isShowing }
        assertEquals(categories.size, home.findViewById<RecyclerView>(R.id.recycler_home).adapter!!.itemCount)
        return home
    }

    private fun rows(recycler: RecyclerView): List<View> {
        // Idling first lets pending layout and binding run, so every position up to itemCount can
        // be read with row().
        shadowOf(Looper.getMainLooper()).idle()
        return (0 until recycler.adapter!!.itemCount).map { row(recycler, it) }
    }

    private fun texts(recycler: RecyclerView, id: Int) = rows(recycler).map { it.findViewById<TextView>(id).text.toString() }

    private fun select(home: HomeActivity, item: Int) {
        // Runs the menu item's action as a drawer tap would, without opening the drawer.
        home.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(item, 0)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun title(home: HomeActivity) = home.findViewById<TextView>(R.id.toolbarTitle).text.toString()

    private fun shown(home: HomeActivity) = home.supportFragmentManager.findFragmentById(R.id.frameLayout)

    /** Opens the drawer page [item], whose API [path] answers [json]; returns the text of [view]. */
    private fun page(item: Int, path: String, json: String, view: Int): String {
        reply(path, """{"status":"success","message":"","data":$json}""")
        val home = home()
        select(home, item)
        val text = { home.findViewById<TextView>(view).text.toString() }
        waitFor { text().isNotEmpty() }
        return text()
    }

    @Test
    fun job09_homeShowsCategoriesAndTapOpensListing() {
        // The icon URL points at the test server, so loading the image shows up as a request to
        // that path.
        val icon = server.url("/icons/beach.png").toString()
        val home = home(category("4", "Beaches", "#2E7D32", icon))
        val card = rows(home.findViewById(R.id.recycler_home))[0]
        assertEquals("Beaches", card.findViewById<TextView>(R.id.homeText).text.toString())
        assertEquals(Color.parseColor("#2E7D32"), card.findViewById<CardView>(R.id.cardHome).cardBackgroundColor.defaultColor)
        var request = server.takeRequest(5, TimeUnit.SECONDS)
        // Earlier requests such as category_list come first, so requests are taken until the icon
        // path appears. A null means five seconds passed with no request.
        while (request != null && request.path != "/icons/beach.png") request = server.takeRequest(5, TimeUnit.SECONDS)
        assertTrue("icon not loaded", request != null)

        card.findViewById<CardView>(R.id.cardHome).performClick()
        val intent = started(home)!!
        assertEquals(ListingActivity::class.java.name, intent.component!!.className)
        assertEquals("4", intent.getStringExtra("id"))
        assertEquals("Beaches", intent.getStringExtra("categname"))
        assertEquals("General", intent.getStringExtra("categtype"))
    }

    @Test
    fun job10_keralaGlimpsesShowsDescriptionCitiesImagesAndSeasons() {
        // The key is spelled "decription" as the screen reads it. The padded description must come
        // back trimmed (295).
        reply("kerala_glimpses", """{"status":"success","message":"","data":{"decription":" God's own country. ",
            "major_cities":["Kochi","Munnar"],"image_array":["a.jpg","b.jpg","c.jpg","d.jpg","e.jpg","f.jpg"]}}""")
        val home = home()
        home.findViewById<View>(R.id.homeKeralaImage).performClick()
        val controller = Robolectric.buildActivity(KeralaGlimpses::class.java, started(home)).setup()
        val screen = controller.get()
        waitFor { screen.findViewById<TextView>(R.id.tvKeralaDesc).text.isNotEmpty() }

        assertEquals("God's own country.", screen.findViewById<TextView>(R.id.tvKeralaDesc).text.toString())
        assertEquals(listOf("Kochi", "Munnar"), texts(screen.findViewById(R.id.recyclerKeralaGlimpses), R.id.keralaGlimpsesCitiesText))
        // The three seasons are fixed by the screen, since the reply carries no season data.
        assertEquals(listOf("Summer", "Monsoon", "Winter"), texts(screen.findViewById(R.id.recyclerKeralaWeather), R.id.tvSeason))
        // Stopping and restarting must leave exactly three seasons, not append a second set.
        controller.stop().restart()
        assertEquals(3, screen.findViewById<RecyclerView>(R.id.recyclerKeralaWeather).adapter!!.itemCount)
        val images = screen.findViewById<RecyclerView>(R.id.recyclerKeralaImages)
        assertEquals(6, images.adapter!!.itemCount)
        val manager = images.layoutManager as LinearLayoutManager
        val last = manager.findLastVisibleItemPosition()
        // Right arrow: after 2 s of scrolling the last visible image index must be larger than
        // before. Left arrow then moves the first visible index back by exactly one.
        screen.findViewById<View>(R.id.imgRightScroll).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(manager.findLastVisibleItemPosition() > last)
        val first = manager.findFirstVisibleItemPosition()
        screen.findViewById<View>(R.id.imgLeftScroll).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(first - 1, manager.findFirstVisibleItemPosition())
    }

    @Test
    fun keralaGlimpsesArrowsDoNothingBeforeTheImagesLoad() {
        fail("kerala_glimpses")
        val screen = start(KeralaGlimpses::class.java)
        waitFor { toast() == app.getString(R.string.nodata) }
        screen.findViewById<View>(R.id.imgLeftScroll).performClick()
        screen.findViewById<View>(R.id.imgRightScroll).performClick()
    }

    @Test
    fun job19_drawerShowsEachPageWithItsTitleBackReturnsHomeAndSearchOpens() {
        val home = home()
        // Each drawer item must put its own fragment class in frameLayout and its own toolbar
        // title, ending back on Home.
        for ((item, page, title) in listOf(
            Triple(R.id.nav_settings, SettingsFragment::class.java, "Settings"),
            Triple(R.id.nav_about, AboutFragment::class.java, "About"),
            Triple(R.id.nav_terms, TermsFragment::class.java, "Terms and Conditions"),
            Triple(R.id.nav_faq, FaqFragment::class.java, "FAQ"),
            Triple(R.id.nav_privacy, PrivacyFragment::class.java, "Privacy Policy"),
            Triple(R.id.nav_nearby, NearByFragment::class.java, "Nearby"),
            Triple(R.id.nav_home, HomeFragment::class.java, "Home"))) {
            select(home, item)
            assertEquals(page, shown(home)!!.javaClass)
            assertEquals(title, title(home))
        }
        // Back from a drawer page returns to HomeFragment and resets the title to Home, instead of
        // leaving the activity.
        select(home, R.id.nav_about)
        home.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(shown(home) is HomeFragment)
        assertEquals("Home", title(home))

        home.findViewById<View>(R.id.imgSearchView).performClick()
        assertEquals(SearchActivity::class.java.name, started(home)!!.component!!.className)
    }

    @Test
    fun drawerPageStaysAndLoadsWhenHomeIsRecreatedDuringItsRequest() {
        storeUser()
        reply("category_list", """{"status":"success","message":"","data":[]}""")
        // For about, terms and privacy, the recreated activity must still show the chosen page,
        // and its content view must end up showing "Backwaters".
        for ((item, path, page, view) in listOf(listOf(R.id.nav_about, "about", AboutFragment::class.java, R.id.tvAboutContent),
                listOf(R.id.nav_terms, "terms", TermsFragment::class.java, R.id.tvTermsContent),
                listOf(R.id.nav_privacy, "privacy", PrivacyFragment::class.java, R.id.tvPrivacyContent))) {
            reply(path as String, """{"status":"success","message":"","data":{"title":"","content":"Backwaters"}}""", 300)
            val controller = Robolectric.buildActivity(HomeActivity::class.java).setup()
            select(controller.get(), item as Int)
            controller.recreate() // the first page's reply comes after its view is gone
            val home = controller.get()
            assertEquals(page, shown(home)!!.javaClass)
            waitFor { text(home, view as Int).trim() == "Backwaters" }
        }
    }

    @Test
    fun job20_aboutShowsContent() {
        // Content is shown trimmed of the surrounding spaces in the reply.
        assertEquals("Kerala Glimpses guides you.",
            page(R.id.nav_about, "about", """{"title":"About","content":" Kerala Glimpses guides you. "}""", R.id.tvAboutContent))
    }

    @Test
    fun job21_termsShowsContent() {
        assertEquals("Use it kindly.",
            page(R.id.nav_terms, "terms", """{"title":"Terms","content":"Use it kindly. "}""", R.id.tvTermsContent))
    }

    @Test
    fun job22_privacyShowsHtmlAsText() {
        // Privacy content is HTML. The tags must be dropped and only the text shown, compared
        // after trimming.
        assertEquals("We keep your data safe.",
            page(R.id.nav_privacy, "privacy", """{"title":"Privacy","content":"<p>We keep <b>your</b> data safe.</p>"}""", R.id.tvPrivacyContent).trim())
    }

    @Test
    fun job23_faqShowsQuestionsAndAnswers() {
        // Each FAQ row prefixes "Q: " and "A: " to the trimmed question and answer.
        reply("faq", """{"status":"success","message":"","data":[{"question":"When to go? ","answer":" Winter."}]}""")
        val home = home()
        select(home, R.id.nav_faq)
        val list = home.findViewById<RecyclerView>(R.id.faqListRecycler)
        waitFor { list.adapter!!.itemCount == 1 }
        val row = rows(list)[0]
        assertEquals("Q: When to go?", row.findViewById<TextView>(R.id.tvFaqQuestion).text.toString())
        assertEquals("A: Winter.", row.findViewById<TextView>(R.id.tvFaqAnswer).text.toString())
    }

    @Test
    fun job28_nearbyShowsEightTilesAndTapOpensNearbyListing() {
        val home = home()
        select(home, R.id.nav_nearby)
        val tiles = home.findViewById<RecyclerView>(R.id.recycler_nearby)
        // The eight tile labels are fixed by the screen in this order. The third tile, Stay, opens
        // NearbyListing with six rows.
        assertEquals(listOf("Hospitals", "ATM's", "Stay", "Destination", "Bus Stand", "Railway Station", "Police Station", "Restaurants"),
            texts(tiles, R.id.nearByText))
        rows(tiles)[2].findViewById<View>(R.id.nearByImage).performClick()
        val listing = follow<NearbyListing>(home)
        assertEquals(6, rows(listing.findViewById(R.id.recyclerNearbyList)).size)
    }

    @Test
    fun job29_drawerShareOffersTheAppText() {
        val home = home()
        // Share must open a chooser wrapping a plain-text ACTION_SEND. Its text is the
        // share_content string, a newline, and the store link built from the app id.
        select(home, R.id.nav_share)
        val chooser = started(home)!!
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("text/plain", share.type)
        assertEquals(app.getString(R.string.share_content) + "\n https://play.google.com/store/apps/details?id=com.renladex.keralaglimpses",
            share.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun categoryColourIsAppliedOnlyForSevenCharacterCodes() {
        // "#FFF" has four characters and "#FF2E7D32" has nine, so neither is applied. Both cards
        // must keep the default colour of a fresh CardView, while "#2E7D32" in job09 is applied.
        val home = home(category("1", "Hills", "#FFF"), category("2", "Lakes", "#FF2E7D32"))
        val plain = CardView(home).cardBackgroundColor.defaultColor
        for (card in rows(home.findViewById(R.id.recycler_home)))
            assertEquals(plain, card.findViewById<CardView>(R.id.cardHome).cardBackgroundColor.defaultColor)
    }

    @Test
    fun contentPageShowsServerErrorOrFixedErrorAndClosesProgress() {
        val home = home()
        var before = ShadowDialog.getLatestDialog()
        // The first pass answers with status "error", so its server message is toasted. The second
        // fails the request, so the fixed errormsg is shown.
        for ((answer, message) in listOf({ reply("terms", """{"status":"error","message":"No terms yet","data":{"title":"","content":""}}""") } to "No terms yet",
                { fail("terms") } to app.getString(R.string.errormsg))) {
            answer()
            select(home, R.id.nav_terms)
            waitFor { toast() == message }
            val dialog = ShadowDialog.getLatestDialog()
            // Each selection must open a new progress dialog, and it must be closed once the error
            // is toasted.
            assertNotSame(before, dialog)
            assertFalse(dialog.isShowing)
            before = dialog
        }
    }
}

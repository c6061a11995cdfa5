/*
 * Hosts a drawer-based screen. onCreate puts HomeFragment in the frame, sends the toolbar search
 * button to SearchActivity and links the drawer toggle to the toolbar. Drawer selections go
 * through the presenter, which either swaps a fragment onto the back stack or starts a share. Back
 * first closes the drawer, then unwinds that stack, and finally finishes the activity.
 */
package com.renladex.keralaglimpses.ui.main

import android.content.Intent
import android.os.Bundle
import android.support.design.widget.NavigationView
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentTransaction
import android.support.v4.view.GravityCompat
import android.support.v4.widget.DrawerLayout
import android.support.v7.app.ActionBarDrawerToggle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.renladex.keralaglimpses.R
import com.renladex.keralaglimpses.ui.about.AboutFragment
import com.renladex.keralaglimpses.ui.faq.FaqFragment
import com.renladex.keralaglimpses.ui.home.HomeFragment
import com.renladex.keralaglimpses.ui.nearby.NearByFragment
import com.renladex.keralaglimpses.ui.privacy.PrivacyFragment
import com.renladex.keralaglimpses.ui.search.SearchActivity
import com.renladex.keralaglimpses.ui.settings.SettingsFragment
import com.renladex.keralaglimpses.ui.terms.TermsFragment

class HomeActivity : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener,
    HomeActivityView {

    /**
     * The presenter is created on first access, which comes from a drawer selection after onCreate
     * has set up the layout.
     */
    private val homeActivityPresenter:HomeActivityPresenter by lazy { HomeActivityPresenter(this)}
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        val fragmentManager: FragmentManager = supportFragmentManager
        val fragmentTransaction: FragmentTransaction = fragmentManager.beginTransaction()
        // The first HomeFragment is not added to the back stack, so the stack is empty while it
        // shows and Back falls through to finishing the activity. A recreated activity keeps the
        // fragments and back stack it restores.
        if (savedInstanceState == null) {
            fragmentTransaction.replace(R.id.frameLayout, HomeFragment())
            fragmentTransaction.commit()
        }
        val drawer_layout: DrawerLayout = findViewById(R.id.drawer_layout)
        val navigationView: NavigationView = findViewById(R.id.nav_view)
        val imgSearchView: ImageView = findViewById(R.id.imgSearchView)
        imgSearchView.setOnClickListener {
            println("inside search clicked")

            val intent = Intent(this, SearchActivity::class.java)
            startActivity(intent)

        }

        // Passing the toolbar lets the toggle put its drawer icon there and open or close
        // drawer_layout when the icon is tapped.
        val toggle = ActionBarDrawerToggle(
                this,
                drawer_layout,
                findViewById<Toolbar>(R.id.toolbar),
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close
        )
        // As a drawer listener the toggle animates its icon while the drawer slides, and syncState
        // then matches the icon to the drawer's current open or closed state.
        drawer_layout.addDrawerListener(toggle)
        toggle.syncState()

        // Drawer menu taps are routed to onNavigationItemSelected below.
        navigationView.setNavigationItemSelectedListener(this)


    }
    /**
     * Titles are shown in the toolbar's own TextView, and super is not called, so the default
     * title handling does not run.
     */
    override fun setTitle(title: CharSequence?) {
        findViewById<TextView>(R.id.toolbarTitle).text = title;
    }

    override fun onBackPressed() {
        val drawer = findViewById<DrawerLayout>(R.id.drawer_layout);
        // When the drawer is open, Back only closes it.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (supportFragmentManager.backStackEntryCount > 0) {
            // If Home is visible while entries remain, every entry is popped. For example, after
            // Settings and then Home are chosen from the drawer, the count is 2, so two pops are
            // queued. The next Back then finds the count at 0 and finishes the activity.
            if (getVisibleFragment() is HomeFragment) {
                for (i in 0 until supportFragmentManager.backStackEntryCount) {
                    println("entered backstack 1")
                    supportFragmentManager.popBackStack();
                    Toast.makeText(this, "Press once again to exit", Toast.LENGTH_SHORT).show();
                }
            } else {
                println("entered backstack 2")
                // Any other screen pops one entry and returns to whatever was shown before it.
                supportFragmentManager.popBackStack();
            }

        } else {
            println("entered backstack 3")
            // With an empty stack, the default handling finishes the activity.
            super.onBackPressed();
        }
    }

    //get current fragment
    private fun getVisibleFragment(): Fragment? {
        val fragmentManager = supportFragmentManager
        val fragments = fragmentManager.fragments
        // Returns the first visible fragment in the manager's list, or null when none is visible.
        // A null result fails the HomeFragment check in onBackPressed, so Back then pops only one
        // entry.
        for (fragment in fragments) {
            if (fragment != null && fragment.isVisible)
                return fragment
        }
        return null
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // Handle navigation view item clicks here.
        when (item.itemId) {
            R.id.nav_home -> {
                println("clicked home")
                homeActivityPresenter.replaceFragment(HomeFragment(), "Home")
            }
            R.id.nav_settings -> {
                println("clicked settings")
                homeActivityPresenter.replaceFragment(SettingsFragment(), "Settings")
            }
            R.id.nav_nearby -> {
                homeActivityPresenter.replaceFragment(NearByFragment(), "Nearby")
            }
            R.id.nav_share -> {
                println("clicked share")
                homeActivityPresenter.share()
            }
            R.id.nav_about -> {
                println("clicked about")
                homeActivityPresenter.replaceFragment(AboutFragment(), "About")
            }
            R.id.nav_terms -> {
                println("clicked terms")
                homeActivityPresenter.replaceFragment(TermsFragment(), "Terms")
            }
            R.id.nav_faq -> {
                println("clicked faq")
                homeActivityPresenter.replaceFragment(FaqFragment(), "FAQ")
            }
            R.id.nav_privacy -> {
                println("clicked privacy")
                homeActivityPresenter.replaceFragment(PrivacyFragment(), "Privacy")
            }

        }
        // The drawer closes after every item, including share and any id not listed above.
        findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START)
        // Returning true shows the tapped item as selected in the drawer.
        return true
    }
}

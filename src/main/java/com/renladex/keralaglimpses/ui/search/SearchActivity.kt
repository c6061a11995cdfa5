/*
 * Shows a search box whose submitted query is handed to a presenter, and lists the returned items
 * in a recycler view. A non-cancelable progress dialog appears on submit and is dismissed by each
 * of the three presenter callbacks. The results live in one list shared with the adapter, so the
 * callbacks change it in place and then notify the adapter. Tapping a row opens the detail screen
 * with that item's fields as intent extras.
 */
package com.renladex.keralaglimpses.ui.search

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.SearchView
import android.view.View
import android.widget.Toast
import com.renladex.keralaglimpses.R
import com.renladex.keralaglimpses.ui.detail.DetailActivity
import kotlinx.android.synthetic.main.activity_search.*

class SearchActivity: AppCompatActivity(),View.OnClickListener,SearchAdapter.OnClickedlistener,ISearchView{

    var adapter: SearchAdapter? = null
    var layoutManager: LinearLayoutManager? = null
    // Shared by reference with the adapter; it must be changed in place, never reassigned, or the
    // adapter would keep showing the old list.
    var searchData: ArrayList<SearchData> = arrayListOf()

    // Built on first use, then reused for every search.
    val dialog: Dialog by lazy {
        Dialog(this)
    }

    var categtype: String? = null

    /**
     * Show progress dialog
     */
    fun showProgressDialog(){
        dialog.setContentView(R.layout.progress_dialog)
        // Not cancelable, so the user can't close it; only hideProgressDialog does, and every
        // presenter callback calls it.
        dialog.setCancelable(false)
        dialog.window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()
    }

    /**
     * Hide progress dialog
     */
    fun hideProgressDialog(){
        dialog.dismiss()
    }


    override fun onStart() {
        super.onStart()
        /**
         * Setup recycler view
         */
        setUpRecyclerView()
    }

    /**
     * Setup recycler view
     */
    private fun setUpRecyclerView(){
        println("inside setup recycler view")
        // Runs on every onStart, building a fresh adapter over the same searchData list, so
        // earlier results are still shown when the user comes back to this screen.
        layoutManager = LinearLayoutManager(applicationContext)
        adapter = SearchAdapter(searchData, applicationContext)
        searchRecycler.adapter = adapter
        searchRecycler.layoutManager = layoutManager
        adapter!!.setClickListener(this)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)
        initEventClicks()
    }

    override fun onDestroy() {
        // Clears the presenter's disposables before the activity goes away.
        searchingPresenter.disposables.clear()
        super.onDestroy()
    }

    /************************ Presenter layer methods ****************************/

    override fun onSearchData(response: SearchListResponse) {
        println("inside search response data"+response)
        // Replaces old results instead of appending: a search returning 3 items after one that
        // returned 10 leaves 3 rows.
        searchData.clear()
        searchData.addAll(response.data)
        searchRecycler
            .adapter
            ?.notifyDataSetChanged()
        hideProgressDialog()

    }

    override fun onSearchDataFailed(message: String) {
        println("entered search failure data")
        // A failed search empties the list so stale rows don't stay on screen.
        searchData.clear()
        searchRecycler.adapter?.notifyDataSetChanged()
        Toast.makeText(applicationContext, message, Toast.LENGTH_SHORT).show()
        hideProgressDialog()
    }

    override fun onSearchDataError() {
        // Unlike the failure case, the list is left as it is, so earlier results stay visible.
        println("entered search failure error")
        Toast.makeText(applicationContext, R.string.nodata, Toast.LENGTH_SHORT).show()
        hideProgressDialog()
    }

    /*********************** Click listener *******************************/

    override fun onClick(v: View?) {
        when(v?.id){
            //Go back
            R.id.imageBackArrow -> super@SearchActivity.onBackPressed()
            //Expand the search view when searchbar clicked
            R.id.searchbar -> {
                // Expands the search view, so tapping anywhere on the bar opens the text field and
                // not only the icon.
                searchbar.isIconified=false }

        }
    }

    /**
     * Presenter that loads the search results
     */
    private val searchingPresenter :SearchPresenter by lazy{
        // Created while the activity is being constructed, because keyword below uses this
        // presenter as its delegate; keyword must stay declared after this property.
        SearchPresenter(this,this)
    }
    /**
     * Search keyword, delegated to the presenter
     */
    var keyword: Any? by searchingPresenter

    private fun initEventClicks() {

        imageBackArrow.setOnClickListener(this)
        searchbar.setOnClickListener(this)
        searchbar.setOnQueryTextListener(object : SearchView.OnQueryTextListener{
            /**
             * Search with the submitted query
             */
            override fun onQueryTextSubmit(query: String): Boolean {
                println("inside onquerytext: "+ query)
                showProgressDialog()
                        // Trimmed, so " hello " and "hello" search alike; assigned through the
                        // presenter delegate before getSearchData is called.
                        keyword=query.trim()
                //Invoking data search
                searchingPresenter.getSearchData()

                // Returning true marks the submit as handled, so SearchView skips its default
                // search action.
                return true
            }
            /**
             * Text changes are not handled
             */
            override fun onQueryTextChange(newText: String): Boolean {
                // False leaves text changes to SearchView's default handling; results change only
                // on submit.
                return false
                  }
        })

    }

    /**
     * Opens the detail screen for the clicked search item
     */
    override fun onClicked(
        position: Int,
        listid:String,
        title: String,
        location: String?,
        listdesc: String,
        listimage: String,
        categtype: String
    ) {
        println("clicked positon:"+ position)
        // The extra keys are plain strings that the detail screen has to read with the same names;
        // location may be null.
        startActivity(Intent(this, DetailActivity::class.java).apply {
//          Sending item data to the details class

            putExtra("listid", listid)
            putExtra("title",title)
            putExtra("location",location)
            putExtra("categtype",categtype)
            putExtra("listdesc",listdesc)
            putExtra("listimage",listimage)
    })
}}

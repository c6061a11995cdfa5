/*
 * Shows the home screen: a two-column grid of categories fetched through a presenter, plus an
 * image that opens KeralaGlimpses. On view creation it checks connectivity. If offline, it shows a
 * no-network alert. Otherwise it opens a blocking progress dialog and asks the presenter for the
 * category list, and onStart then attaches a fresh adapter over the shared categoryListData list.
 * The presenter reports back through the IHomeFragmentView callbacks, each of which dismisses the
 * progress dialog, and a successful result refills the list and refreshes the grid. Tapping a
 * category starts ListingActivity with that category's id, name and type as Intent extras.
 */
package com.renladex.keralaglimpses.ui.home

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import com.renladex.keralaglimpses.R
import com.renladex.keralaglimpses.ui.keralaglimpses.KeralaGlimpses
import com.renladex.keralaglimpses.ui.listing.ListingActivity
import com.renladex.keralaglimpses.ui.main.HomeActivity
import com.renladex.keralaglimpses.util.NetworkInformation

class HomeFragment : Fragment(),HomeFragmentAdapter.OnHomeClickedlistener,View.OnClickListener,IHomeFragmentView {


    var layoutManager: GridLayoutManager? = null
    var homeAdapter: HomeFragmentAdapter? = null
    /**
     * Created on first access with the application context; it stays null if the fragment has no
     * activity at that moment, and the ?. calls below then do nothing.
     */
    private val homeFragmentPresenter: HomeFragmentPresenter? by lazy {
        activity?.applicationContext?.let { HomeFragmentPresenter(this, it) }
    }
    /**
     * Filled in place by onHomeData rather than replaced, so an adapter built over it in
     * setUpRecyclerView can be refreshed with notifyDataSetChanged.
     */
    var categoryListData: ArrayList<CategoryListData> = ArrayList<CategoryListData>()
    private val STORAGE_REQUEST_CODE = 101
    /**
     * Built lazily from the activity on the first show and reused for every later show and
     * dismiss.
     */
    val dialog: Dialog by lazy { Dialog(activity as Context) }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view =inflater.inflate( R.layout.fragment_home, container, false)
        val homeActivity = activity as HomeActivity
        homeActivity.setTitle("Home")

        System.out.println("inside oncreate home")

        var isconnected = NetworkInformation.isNetworkAvailable(context!!)

        // On the offline path only the alert is shown and no request is made, so the progress
        // dialog is never opened.
        if(!isconnected)
        {
            noNetwork()
        }else
        {
                showProgressDialog()
                homeFragmentPresenter?.getCategListData()
        }

        val keralaglimpses = view.findViewById<ImageView>(R.id.homeKeralaImage)

        keralaglimpses.setOnClickListener {
            System.out.println("clicked kerala glimpses")
            startActivity(Intent(context,KeralaGlimpses::class.java))

        }
        return view
    }
    private fun setupPermissions() {

        System.out.println("entered permission set")
        val permission = context?.let { ContextCompat.checkSelfPermission(it, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) }
        if (permission != PackageManager.PERMISSION_GRANTED) {
            System.out.println("Permission to access storage denied")
            if (ActivityCompat.shouldShowRequestPermissionRationale(context as Activity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                val builder = context?.let { AlertDialog.Builder(it) }
                builder?.setMessage(R.string.permissionmsg)?.setTitle(R.string.permissiontitle)
                builder?.setPositiveButton("OK") { dialog, which ->
                    System.out.println("Clicked")
                    makeRequest()
                }
                val dialog = builder?.create()
                dialog?.show()

            } else {
                makeRequest()
            }
        }

    }

    override fun noNetwork() {
        // Skipped when the fragment is not attached to a context.
        context?.let {
            AlertDialog.Builder(it)
                .setMessage(getString(R.string.no_network))
                .setNeutralButton(getString(R.string.ok))
                { dialog, which ->
                    // Respond to neutral button press
                    dialog.dismiss()
                }
                .create()
                .show()
        }
    }

    private fun makeRequest() {

        System.out.println("entered permission make")
        ActivityCompat.requestPermissions(context as Activity,
            arrayOf(android.Manifest.permission.WRITE_EXTERNAL_STORAGE),
           STORAGE_REQUEST_CODE)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when (requestCode) {
            STORAGE_REQUEST_CODE -> {

                // An empty result array means the request was interrupted, and it is handled as a
                // denial.
                if (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    System.out.println("Permission has been denied by user")
                } else {
                    System.out.println("Permission has been granted by user")
                }
            }
        }
    }
    override fun onStart() {
        super.onStart()

        // Runs on every start, so each return to the fragment creates a new grid layout and
        // adapter over the same categoryListData.
        setUpRecyclerView()

    }

    override fun onClick(v: View?) {
    }

    override fun onResume() {
        super.onResume()
        val homeActivity = activity as HomeActivity
        // The title is set again on each resume, not only when the view is created.
        homeActivity.setTitle("Home")
    }

    fun showProgressDialog() {
        dialog.setContentView(R.layout.progress_dialog)
        // Not cancelable, so it stays until one of the three result callbacks calls
        // hideProgressDialog.
        dialog.setCancelable(false)
        dialog.window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()
    }

    fun hideProgressDialog() {
        dialog.dismiss()
    }
   override fun onHomeData(response: CategoryListResponse) {
        System.out.println("inside home response data")
        categoryListData.clear()
        categoryListData.addAll(response.data)

       // Assumes setUpRecyclerView has already attached a HomeFragmentAdapter; the view!! and the
       // cast fail if the view is gone or no adapter is set.
       val recyclerView=view!!.findViewById<RecyclerView>(R.id.recycler_home)
       val adapter=recyclerView.adapter as HomeFragmentAdapter

        adapter.notifyDataSetChanged()

        hideProgressDialog()

    }

    override fun onHomeDataFailed(message: String) {
        System.out.println("entered home failure data")
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
        hideProgressDialog()
    }

    override fun onHomeDataError() {
        System.out.println("entered home failure error")
        Toast.makeText(activity, R.string.errormsg, Toast.LENGTH_SHORT).show()
        hideProgressDialog()
    }

    private fun setUpRecyclerView() {
        System.out.println("inside setup recycler view")
        layoutManager = GridLayoutManager(activity, 2)
        homeAdapter = HomeFragmentAdapter(categoryListData, context)
        val recyclerView=view!!.findViewById<RecyclerView>(R.id.recycler_home)
        recyclerView.adapter=homeAdapter
        recyclerView.layoutManager=layoutManager
        homeAdapter!!.setClickListener(this)
    }

    override fun onClicked(
        position: Int,
        id: String,
        categname: String,
        categtype: String
    ) {
        println("clicked positon123:$position id: $id categname: $categname categtype: $categtype")
        val intent = Intent(context, ListingActivity::class.java)
        // These three extra keys are what the listing screen receives, so changing one changes
        // what it finds under that name.
        intent.putExtra("id", id)
        intent.putExtra("categname", categname)
        intent.putExtra("categtype", categtype)
        startActivity(intent)
    }


    override fun onDestroyView() {
        // Reading homeFragmentPresenter here creates it if it was never used, as after the offline
        // path. The result callbacks dereference view!!, which is null once the view is destroyed.
        homeFragmentPresenter?.disposables?.clear()
        super.onDestroyView()
    }
}

/*
 * Runs three web requests for the facility listing screen and reports each result to an
 * IFacilityView. Each request is started on an IO thread, delivered on the Android main thread and
 * added to disposables. The list request reads its parameters from a lazily built FacilityModel,
 * which a FacilityListing fills through this class's getValue and setValue delegate operators, so
 * those properties must be set before getFacilityListData is called. Each response is sorted by
 * its status string into a data callback or a failed-with-message callback, and an exception goes
 * to an error callback.
 */
package com.renladex.keralaglimpses.ui.facilitylisting

import android.content.Context

import com.renladex.keralaglimpses.ui.webservice.ApiClient
import com.renladex.keralaglimpses.ui.webservice.ApiInterface
import com.renladex.keralaglimpses.util.AppUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import kotlin.reflect.KProperty

class FacilityPresenter (val facilityListingView: IFacilityView, val context: Context) {
    // Holds the requests in flight; the view clears it when it is destroyed, which cancels them.
    val disposables = CompositeDisposable()
    val mFacilityListModel: FacilityModel by lazy { FacilityModel() }
    /**
     * Built on the first request, not when the presenter is created.
     */
    val apiClient: ApiInterface by lazy{ ApiClient.create() }
    val utils = AppUtils(context)

    fun getFacilityListData(){
        println("inside facility list:  location: " + mFacilityListModel.item_location +  "facility type: " + mFacilityListModel.facility_type + " itemid: " + mFacilityListModel.item_id + "userid: "
                + mFacilityListModel.user_id)
        apiClient.facilityList(mFacilityListModel.item_location, mFacilityListModel.facility_type, mFacilityListModel.item_id, mFacilityListModel.user_id, ApiClient.AUTH_KEY)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({ response ->
                    println("entered result")
                    // A status other than "success" or "error" matches no branch, so the view gets
                    // no callback at all.
                    when (response.status) {
                        "success" -> {
                            facilityListingView.onFacilityListData(response)
                        }
                        "error" -> {
                            facilityListingView.onFacilityListDataFailed(response.message)
                        }
                    }
                }, { e -> facilityListingView.onFacilityListDataError()
                    // Reached when the request stream signals an exception instead of a response,
                    // so the view learns only that it failed and the cause goes to the stack
                    // trace.
                    e.printStackTrace()
                    println("error:" + Unit)

                }).let(disposables::add)
    }

    /**
     * Sends the user and hotel ids to the click endpoint and reports through the onAddClick
     * callbacks, with the same status rules as the list request.
     */
    fun addClick(user_id: String, hotel_id: String){
        println("inside click data: userid: " + user_id + " hotelid: " + hotel_id)
        apiClient.addClick(user_id, hotel_id, ApiClient.AUTH_KEY)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({ response ->
                    println("entered result")
                    when (response.status) {
                        "success" -> {
                            facilityListingView.onAddClickData(response)
                        }
                        "error" -> {
                            facilityListingView.onAddClickDataFailed(response.message)
                        }
                    }
                }, { e -> facilityListingView.onAddClickDataError()
                    e.printStackTrace()
                    println("error:" + Unit)

                }).let(disposables::add)
    }

    /**
     * Same flow as addClick, but sends a tour id and reports through the onAddTourClick callbacks.
     */
    fun addTourClick(user_id: String, tour_id: String){
        println("inside tour click data: userid: " + user_id + " tourid: " + tour_id)
        apiClient.addTourClick(user_id, tour_id, ApiClient.AUTH_KEY)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({ response ->
                    println("entered result")
                    when (response.status) {
                        "success" -> {
                            facilityListingView.onAddTourClickData(response)
                        }
                        "error" -> {
                            facilityListingView.onAddTourClickDataFailed(response.message)
                        }
                    }
                }, { e -> facilityListingView.onAddTourClickDataError()
                    e.printStackTrace()
                    println("error:" + Unit)

                }).let(disposables::add)
    }

    /**
     * Delegate read for FacilityListing properties: the property's name picks the model field, so
     * a property named facility_type returns mFacilityListModel.facility_type, and any other name
     * yields null.
     */
    operator fun getValue(facilityListing: FacilityListing, property: KProperty<*>): Any? {
        return when (property.name) {
            "item_location" -> mFacilityListModel.item_location
            "facility_type" -> mFacilityListModel.facility_type
            "user_id" -> mFacilityListModel.user_id
            "item_id" -> mFacilityListModel.item_id
            else -> null
        }
    }

    /**
     * Delegate write that stores value.toString(), so a null becomes the text "null" and an Int 3
     * becomes "3"; property names it does not know are ignored.
     */
    operator fun setValue(facilityListing: FacilityListing, property: KProperty<*>, value: Any?) {
        when (property.name) {
            "item_location" -> mFacilityListModel.item_location = value.toString()
            "facility_type" -> mFacilityListModel.facility_type = value.toString()
            "user_id" -> mFacilityListModel.user_id = value.toString()
            "item_id" -> mFacilityListModel.item_id = value.toString()
        }
    }

}

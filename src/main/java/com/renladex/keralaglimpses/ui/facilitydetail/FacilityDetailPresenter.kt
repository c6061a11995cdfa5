/*
 * Sends a facility enquiry and adds or removes favourites through ApiInterface, passing each reply
 * to an IFacilityDetailView. Every request subscribes on the io scheduler and observes on the main
 * thread, so the network work stays off the UI thread while view callbacks and Toasts run on it.
 * Each subscription is added to disposables. The reply's status string picks the callback:
 * "success" and "error" are handled, and any other status leads to no callback.
 */
package com.renladex.keralaglimpses.ui.facilitydetail

import android.content.Context
import android.widget.Toast

import com.renladex.keralaglimpses.ui.webservice.ApiClient
import com.renladex.keralaglimpses.ui.webservice.ApiClient.Companion.AUTH_KEY
import com.renladex.keralaglimpses.ui.webservice.ApiInterface
import com.renladex.keralaglimpses.util.AppUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class FacilityDetailPresenter(val facilityDetailView: IFacilityDetailView, val context: Context) {
    // Holds the requests in flight; the view clears it when it is destroyed, which cancels them.
    val disposables = CompositeDisposable()

    /**
     * Built on first use by ApiClient.create(), so no client exists until the first request.
     */
    val apiClient : ApiInterface by lazy { ApiClient.create() }
    val utils= AppUtils(context)

    /**
     * Sends all arguments plus AUTH_KEY to enquiryRequest; a successful reply goes to
     * onEnquiryData, while an "error" status or a failed call only shows a Toast with the message.
     */
    fun submitEnquiryData(user_id : String, name: String, email: String, phone:String, comment: String, facility_id: String) {
        System.out.println("inside enquiry list: userid: $user_id name: $name email: $email phone: $phone comments: $comment"+
                "facilityid: $facility_id")
        apiClient.enquiryRequest(user_id,name,email, phone,comment,facility_id, AUTH_KEY)
                 .observeOn(AndroidSchedulers.mainThread())
                 .subscribeOn(Schedulers.io())
                .subscribe ( { response ->
                    System.out.println("entered result")
                    // Only the two listed statuses do anything; a reply with another status is
                    // ignored.
                    when(response.status) {
                        "success" -> {
                            facilityDetailView.onEnquiryData(response)
                        }

                        "error" -> {

                            Toast.makeText(context, response.message, Toast.LENGTH_SHORT).show()
                        }
                    }
                }, {t ->
                    Toast.makeText(context, t.message, Toast.LENGTH_SHORT).show()
                    t.printStackTrace()
                    // let(disposables::add) registers the subscription so it can be cancelled
                    // together with the others.
                    System.out.println("error:"+Unit) }).let(disposables::add)

    }

    /**
     * Asks the server to save saved_id of kind type_saved for user_id; the view gets the reply,
     * the server's message, or an error callback when the call itself fails.
     */
    fun getAddFavData(user_id: String, saved_id:String, type_saved: String) {
        System.out.println("inside add fav list: userid: ${user_id}id: ${saved_id}typesaved: $type_saved")
        apiClient.addFavorite(user_id,saved_id,type_saved, AUTH_KEY)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe ( { response ->
                    System.out.println("entered result")
                    when(response.status) {
                        "success" -> {
                            facilityDetailView.onAddFavData(response)
                        }

                        "error" -> {
                            facilityDetailView.onAddFavDataFailed(response.message)
                        }
                    }
                }, {t -> facilityDetailView.onAddFavDataError()
                    // Runs after onAddFavDataError, which gets no details; the stack trace is only
                    // printed.
                    t.printStackTrace()
                    System.out.println("error:"+Unit) }).let(disposables::add)

    }

    /**
     * Works like getAddFavData but for removal, reporting through the onRemFav callbacks in the
     * same three cases.
     */
    fun getRemFavData(user_id: String, id: String, type_saved: String) {
        System.out.println("inside rem fav list: userid: ${user_id}id: ${id}typesaved: $type_saved")
        apiClient.removeFavorite(user_id, id, type_saved, AUTH_KEY)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe ( { response ->
                    System.out.println("entered result")
                    when(response.status) {
                        "success" -> {
                            facilityDetailView.onRemFavData(response)
                        }

                        "error" -> {
                            facilityDetailView.onRemFavDataFailed(response.message)
                        }
                    }
                }, {t -> facilityDetailView.onRemFavDataError()
                    t.printStackTrace()
                    System.out.println("error:"+Unit) }).let(disposables::add)
    }
}

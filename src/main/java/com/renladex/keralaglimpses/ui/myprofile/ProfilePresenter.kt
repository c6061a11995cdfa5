/*
 * Fetches and edits a user profile over the web API and reports each outcome to an IProfileView.
 * The profile id lives in mProfileModel and is read and written through the getValue/setValue
 * delegate operators, so an id written on ProfileActivity is the one getProfileData later sends.
 * Each request runs on the io scheduler, its result is delivered on the main thread, and the
 * resulting Disposable goes into disposables.
 */
package com.renladex.keralaglimpses.ui.myprofile

import android.content.Context

import com.renladex.keralaglimpses.ui.webservice.ApiClient
import com.renladex.keralaglimpses.ui.webservice.ApiInterface
import com.renladex.keralaglimpses.util.AppUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import kotlin.reflect.KProperty

class ProfilePresenter (val profileView: IProfileView, val context: Context){
    // Holds the requests in flight; the view clears it when it is destroyed, which cancels them.
    val disposables = CompositeDisposable()

    val mProfileModel by lazy { ProfileResponse() }
    val mEditProfileResponse by lazy { EditProfileResponse() }
    val utils = AppUtils(context)
    val apiClient: ApiInterface by lazy {
        ApiClient.create()
    }

    /**
     * Returns the stored id when the delegated property is named "id"; any other property name
     * reads as null.
     */
    operator fun getValue(profileActivity: ProfileActivity, property: KProperty<*>): Any? {
        return when(property.name) {
            "id" -> mProfileModel.id
            else -> null
        }
    }

    /**
     * Writing "id" stores value.toString(), so a null value is stored as the text "null". Other
     * property names are ignored.
     */
    operator fun setValue(profileActivity: ProfileActivity, property: KProperty<*>, value: Any?) {
        return when(property.name) {
            "id" -> mProfileModel.id = value.toString()
            else -> {}
        }
    }

    fun editProfileData(id:String, fullname: String, user_name: String, email: String) {
        println("inside edit profile: id: " + id + "fullname:  " + fullname + " username " + user_name + " email: " + email)
        // subscribeOn moves the request onto the io scheduler wherever it sits in the chain, while
        // observeOn makes both callbacks run on the main thread, where the view is updated.
        apiClient.editProfile(id, fullname, user_name, email, ApiClient.AUTH_KEY)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                { result ->
                    println("entered result")
                    // Only "success" and "error" reach the view; any other status string produces
                    // no callback at all.
                    when (result.status) {
                        "success" -> {
                            profileView.onProfileEditData(result)
                        }
                        "error" -> {
                            profileView.onProfileEditDataFailed(result.message)
                        }
                    }
                }, {
                    // Any throwable from the request ends here rather than in the status branch,
                    // and the view gets no message text.
                    profileView.onProfileEditDataError()
                    it.printStackTrace()
                    println("error:" + Unit)
                }
            ).let(disposables::add)
    }

    fun getProfileData() {
        println("inside getprofile data: " + mProfileModel.id)
        // Sends whatever id was last written through setValue, or the ProfileResponse default when
        // nothing was written, so the id should be set before this call.
        apiClient.getProfile(mProfileModel.id, ApiClient.AUTH_KEY)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                { result ->
                    println("entered result")
                    when (result.status) {
                        "success" -> {
                            profileView.onProfileData(result)
                        }
                        "error" -> {
                            profileView.onProfileDataFailed(result.message)
                        }
                    }
                }, {
                    profileView.onProfileDataError()
                    it.printStackTrace()
                    println("error:" + Unit)
                }
            ).let(disposables::add)
    }
}

/*
 * Holds an IRecipieView, a Context, a lazily created ApiInterface and an AppUtils, and declares no
 * methods that use them.
 */
package com.renladex.keralaglimpses.ui.facilitydetail

import android.content.Context

import com.renladex.keralaglimpses.ui.webservice.ApiClient
import com.renladex.keralaglimpses.ui.webservice.ApiInterface
import com.renladex.keralaglimpses.util.AppUtils

class RecipiePresenter(val recipieView: IRecipieView, val context: Context) {

    val apiClient : ApiInterface by lazy { ApiClient.create() }
    val utils= AppUtils(context)
}

/*
 * Callbacks through which the facility detail presenter reports favourite and enquiry results: one
 * success, failed-status and error method for each request.
 */
package com.renladex.keralaglimpses.ui.facilitydetail

import com.renladex.keralaglimpses.ui.detail.AddFavoriteResponse
import com.renladex.keralaglimpses.ui.detail.RemoveFavoriteResponse
import com.renladex.keralaglimpses.ui.enquiry.EnquiryRequestResponse

interface IFacilityDetailView {
    fun onAddFavData(response: AddFavoriteResponse)
    /**
     * Called when the request itself fails, so there is no reply or message to pass.
     */
    fun onAddFavDataError()
    fun onAddFavDataFailed(message: String)
    fun onRemFavData(response: RemoveFavoriteResponse)
    fun onRemFavDataError()
    fun onRemFavDataFailed(message: String)
    fun onEnquiryData(response: EnquiryRequestResponse)
    fun onEnquiryDataError()
    fun onEnquiryDataFailed(message: String)
}

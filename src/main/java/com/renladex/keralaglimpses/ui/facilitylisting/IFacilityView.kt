/*
 * Receives FacilityPresenter's results: for each of the three requests, one callback for a success
 * response, one with the server's message on an error status, and one on failure.
 */
package com.renladex.keralaglimpses.ui.facilitylisting

import com.renladex.keralaglimpses.ui.addclick.AddClickResponse
import com.renladex.keralaglimpses.ui.addclick.AddTourClickResponse

interface IFacilityView {
fun onFacilityListData(response: FacilityListResponse)
fun onFacilityListDataFailed(message: String)
fun onFacilityListDataError()
fun onAddClickData(response : AddClickResponse)
fun onAddClickDataFailed(message: String)
fun onAddClickDataError()
fun onAddTourClickData(response : AddTourClickResponse)
fun onAddTourClickDataFailed(message: String)
fun onAddTourClickDataError()
}

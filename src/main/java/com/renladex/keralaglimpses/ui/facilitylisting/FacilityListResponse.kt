/*
 * Bundles a status string and message with a list of FacilityListData entries.
 */
package com.renladex.keralaglimpses.ui.facilitylisting

data class FacilityListResponse(
    val status: String,
    val message: String,
    val data: List<FacilityListData>
)

/*
 * Pairs status and message strings with a TourClickData holding click_count.
 */
package com.renladex.keralaglimpses.ui.addclick

data class AddTourClickResponse(
    val status: String,
    val message: String,
    val data: TourClickData
)

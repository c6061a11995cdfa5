/*
 * Holds a tour click count as a mutable string rather than a number.
 */
package com.renladex.keralaglimpses.ui.addclick

data class TourClickData(
    var click_count: String
)

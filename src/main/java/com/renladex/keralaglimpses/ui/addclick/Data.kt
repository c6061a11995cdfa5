/*
 * Holds a click count as a mutable string rather than a number.
 */
package com.renladex.keralaglimpses.ui.addclick

data class Data(
    var click_count: String
)

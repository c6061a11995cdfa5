/*
 * Carries a user id and a tour id as mutable string fields.
 */
package com.renladex.keralaglimpses.ui.addclick

class AddTourClickModel(
    var user_id: String = "",
    var tour_id: String = ""

)

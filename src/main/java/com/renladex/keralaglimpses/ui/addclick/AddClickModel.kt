/*
 * Carries a user id and a hotel id as mutable string fields.
 */
package com.renladex.keralaglimpses.ui.addclick

class AddClickModel(
    var user_id: String = "",
    var hotel_id: String = ""

)

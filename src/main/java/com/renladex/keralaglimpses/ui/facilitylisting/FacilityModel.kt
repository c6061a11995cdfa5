/*
 * Holds the four string parameters sent with a facility-list request.
 */
package com.renladex.keralaglimpses.ui.facilitylisting

class FacilityModel(
    var item_location: String="",
    var facility_type: String="",
    var item_id : String = "",
    var user_id : String = ""
)

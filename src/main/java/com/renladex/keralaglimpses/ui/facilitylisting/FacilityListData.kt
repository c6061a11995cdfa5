/*
 * Describes one facility entry, with text fields, a favourite flag and an optional list of
 * Banners.
 */
package com.renladex.keralaglimpses.ui.facilitylisting

import java.util.ArrayList

data class FacilityListData(
    var facility_id : String,
    var facility_title : String,
    var facility_image : String,
    var facility_description : String,
    var facility_thumb_image : String,
    var facility_location : String,
    var is_favourite :Boolean,
    var banner_images : ArrayList<Banners> ?= null
) {
}

package com.renladex.keralaglimpses.ui.search

/**
 * One search result; city may be null, every other field is required.
 */
data class SearchData(
    var id : String,
    var title: String,
    var catg_type: String,
    var item_image: String,
    var city: String?,
    var description: String


)

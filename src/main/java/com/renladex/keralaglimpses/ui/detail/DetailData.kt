/*
 * The item detail payload from the API: image strings, text, optional directions, coordinates held
 * as strings, and a favourite flag.
 */
package com.renladex.keralaglimpses.ui.detail

data class DetailData (
        var item_detail_images: List<String>,
        var item_title: String,
        var item_description: String,
        var item_directions: ArrayList<ItemDirections>? = null,
        var latitude: String,
        var longitude: String,

        var is_favourite: Boolean
)

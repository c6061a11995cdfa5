/*
 * One listed item; city may be null, and every other field is required.
 */
package com.renladex.keralaglimpses.ui.listing

data class ListData(
        var id: String,
        var title: String,
        var user_name: String,
        var item_image:String,
        var city: String?,
        var description: String)

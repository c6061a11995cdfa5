/*
 * Holds one category entry: its id, name, icon image, colour code and type.
 */
package com.renladex.keralaglimpses.ui.home

data class CategoryListData(
    var id: String,
    var cat_name: String,
    var icon_image: String,
    var color_code: String,
    var catg_type: String
) {

}

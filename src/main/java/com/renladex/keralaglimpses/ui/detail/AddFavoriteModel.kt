/*
 * Carries a user id and a saved item id as mutable strings.
 */
package com.renladex.keralaglimpses.ui.detail

class AddFavoriteModel(
    var user_id: String = "",
    var saved_id: String = ""

)

/*
 * Holds a favorite status as a mutable string inside AddFavoriteResponse.
 */
package com.renladex.keralaglimpses.ui.detail

data class AddFavData(
    var favorite_status: String
)

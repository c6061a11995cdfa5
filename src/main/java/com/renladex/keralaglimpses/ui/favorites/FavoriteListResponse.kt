/*
 * Favourites reply: a status, a message, and the entries to list.
 */
package com.renladex.keralaglimpses.ui.favorites

data class FavoriteListResponse(val status : String,
                                val message : String,
                                val data : List<FavListData>)

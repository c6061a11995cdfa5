/*
 * Pairs status and message strings with an AddFavData carrying favorite_status.
 */
package com.renladex.keralaglimpses.ui.detail

data class AddFavoriteResponse(
    val status: String,
    val message: String,
    val data: AddFavData
)

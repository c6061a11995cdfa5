package com.renladex.keralaglimpses.ui.detail

/**
 * Same shape as AddFavoriteResponse.
 */
data class RemoveFavoriteResponse(
    val status: String,
    val message: String,
    val data: AddFavData
)

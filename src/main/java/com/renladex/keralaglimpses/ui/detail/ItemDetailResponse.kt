/*
 * The item-detail envelope: a status string, a message, and the DetailData.
 */
package com.renladex.keralaglimpses.ui.detail

data class   ItemDetailResponse (
        val status: String,
        val message: String,
        val data: DetailData )

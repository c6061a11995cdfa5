/*
 * Parsed list response: status, message and the list of items.
 */
package com.renladex.keralaglimpses.ui.listing

data class ItemListResponse(val status: String,val message: String, val data: List<ListData>)

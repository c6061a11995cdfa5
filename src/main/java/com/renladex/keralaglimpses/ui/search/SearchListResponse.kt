package com.renladex.keralaglimpses.ui.search

/**
 * Search reply holding a status, a message and the list of results.
 */
data class SearchListResponse(
    val status: String,
    val message: String,
    val data: List<SearchData>
)

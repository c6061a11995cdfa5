/*
 * Response wrapper holding a status string, a server message and the terms Data payload.
 */
package com.renladex.keralaglimpses.ui.terms

data class TermsResponse(
    val status: String,
    val message: String,
    val data: Data
)

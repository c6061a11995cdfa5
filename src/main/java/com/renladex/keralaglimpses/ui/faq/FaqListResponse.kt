/*
 * Parsed list reply, made up of a status word, a message and the FAQ entries.
 */
package com.renladex.keralaglimpses.ui.faq

data class FaqListResponse(
    val status: String,
    val message: String,
    val data: List<FaqData>
)

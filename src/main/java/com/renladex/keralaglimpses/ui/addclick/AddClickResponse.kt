/*
 * Pairs status and message strings with a Data object holding click_count.
 */
package com.renladex.keralaglimpses.ui.addclick

data class AddClickResponse(
    val status: String,
    val message: String,
    val data: Data
)

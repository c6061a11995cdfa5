/*
 * Server reply: status picks the view callback, and message is shown on error.
 */
package com.renladex.keralaglimpses.ui.about

data class AboutAppResponse(
    val status: String,
    val message: String,
val data: Data
    )

/*
 * Holds the title and content of a terms response payload.
 */
package com.renladex.keralaglimpses.ui.terms

data class Data(
    var title: String,
    var content: String
)

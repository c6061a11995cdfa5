/*
 * Title and content of the about page; only content is displayed.
 */
package com.renladex.keralaglimpses.ui.about

data class Data(
    var title: String,
    var content: String
)

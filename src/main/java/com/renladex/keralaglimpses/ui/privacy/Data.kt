package com.renladex.keralaglimpses.ui.privacy

/**
 * A titled block of text; the privacy screen renders its content as HTML.
 */
data class Data(var title : String , var content : String )

/*
 * Holds one banner's image and link; each is null unless given, and instances are Serializable.
 */
package com.renladex.keralaglimpses.ui.facilitylisting

import java.io.Serializable

data class Banners(
    var image:String ?= null,
    var link:String ?= null
) : Serializable{
}

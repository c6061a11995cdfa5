/*
 * Holds a description, major city names and image strings, all as mutable fields.
 */
package com.renladex.keralaglimpses.ui.keralaglimpses

data class KeralaData(var decription:String,
                 var major_cities: List<String>,
                 var image_array: List<String>)

/*
 * A mutable pair of ids that the detail request is sent with, both empty by default.
 */
package com.renladex.keralaglimpses.ui.detail

class DetailModel (var user_id: String = "",
                   var id: String = "")

/*
 * Listing query values: a category id, and a list type that defaults to "1".
 */
package com.renladex.keralaglimpses.ui.listing

class ListModel(var cat_id: String="",var list_type: String="1")

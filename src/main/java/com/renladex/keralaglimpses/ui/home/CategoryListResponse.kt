/*
 * Wraps a category list reply: a status, a message and the list of category entries.
 */
package com.renladex.keralaglimpses.ui.home

data class CategoryListResponse (
    var status:String,
    var message:String,
    var data: List<CategoryListData>
    )

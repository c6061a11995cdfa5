/*
 * Holds search parameters: a list type defaulting to "2" and a keyword.
 */
package com.renladex.keralaglimpses.ui.search

class SearchModel(var list_type : String = "2",var keyword: String = "")

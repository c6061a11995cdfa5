package com.renladex.keralaglimpses.ui.detail

/**
 * One directions row: minutes, kilometres and the route, shown as received.
 */
data class ItemDirections(var min: String, var km: String, var route: String)

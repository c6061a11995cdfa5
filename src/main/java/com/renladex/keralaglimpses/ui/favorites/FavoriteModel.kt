/*
 * Holds a single mutable user_id field with a default value.
 */
package com.renladex.keralaglimpses.ui.favorites

class FavoriteModel(var user_id : String="")

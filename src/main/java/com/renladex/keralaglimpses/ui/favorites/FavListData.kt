/*
 * One favourite entry carried in FavoriteListResponse.data; name and city are nullable, other
 * fields are not.
 */
package com.renladex.keralaglimpses.ui.favorites

data class FavListData(var id : String,
                       var title : String,
                       var name : String?,
                       var image : String,
                       var description :String,
                       var city : String?,
                       var catg_type : String)

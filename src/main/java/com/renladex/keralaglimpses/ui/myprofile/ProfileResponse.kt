/*
 * Holds the profile id that ProfilePresenter reads and writes.
 */
package com.renladex.keralaglimpses.ui.myprofile

class ProfileResponse {
    var id: String = ""
    constructor(id: String = "") {
        this.id = id
    }
}

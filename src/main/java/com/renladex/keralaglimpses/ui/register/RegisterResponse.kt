package com.renladex.keralaglimpses.ui.register

/**
 * Server reply to a registration call; status selects success or error handling.
 */
data class RegisterResponse(
    var status: String,
    var message: String,
    var data: User
)

package com.renladex.keralaglimpses.ui.enquiry

/**
 * Reply to an enquiry; the message is shown on success.
 */
data class EnquiryRequestResponse(val status: String, val message: String)

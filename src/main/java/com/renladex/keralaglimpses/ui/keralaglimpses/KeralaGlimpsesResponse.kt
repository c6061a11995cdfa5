/*
 * Parsed body of the glimpses call: status, message and data payload.
 */
package com.renladex.keralaglimpses.ui.keralaglimpses

data class KeralaGlimpsesResponse(val status: String, val message: String, val data: KeralaData)

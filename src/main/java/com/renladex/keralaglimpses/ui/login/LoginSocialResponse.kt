/*
 * Value type that pairs status and message strings with one SocialData payload.
 */
package com.renladex.keralaglimpses.ui.login

data class LoginSocialResponse(val status: String, val message: String, val data: SocialData)

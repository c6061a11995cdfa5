/*
 * Privacy response body: status picks the callback, message feeds the failure toast, data holds
 * the content.
 */
package com.renladex.keralaglimpses.ui.privacy

data class PrivacyResponse (val status : String , val message : String , val data : Data)

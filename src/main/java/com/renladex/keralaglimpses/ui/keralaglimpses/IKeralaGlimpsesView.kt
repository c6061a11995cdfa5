/*
 * Callbacks for Kerala glimpses results: parsed data, a failure message, or an error.
 */
package com.renladex.keralaglimpses.ui.keralaglimpses

interface IKeralaGlimpsesView {
    fun onKeralaGlimpsesData(response: KeralaGlimpsesResponse)
    fun onKeralaGlimpsesDataError()
    fun onKeralaGlimpsesDataFailed(message:String)
}

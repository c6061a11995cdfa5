package com.renladex.keralaglimpses.ui.register

/**
 * Implemented by RegisterPresenter, which also backs the activity's input properties.
 */
interface IRegisterPresenter {

    /**
     * Validates the entered registration data
     */
    fun validateInputData()

}

/*
 * Interface that RecipiePresenter takes as its view; it declares no callbacks.
 */
package com.renladex.keralaglimpses.ui.facilitydetail

interface IRecipieView {
}

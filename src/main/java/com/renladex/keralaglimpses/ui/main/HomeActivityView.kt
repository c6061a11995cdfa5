/*
 * Empty interface that HomeActivity implements; it declares no members.
 */
package com.renladex.keralaglimpses.ui.main

interface HomeActivityView

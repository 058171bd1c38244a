/*
 * Stand-in for the maker's com.velvinix.compose.modal module, which can't be had here: only the
 * members this project calls.
 */
package com.velvinix.compose.modal

class ModalProperties

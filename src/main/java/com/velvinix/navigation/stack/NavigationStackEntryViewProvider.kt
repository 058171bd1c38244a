/*
 * Gives a host one entry's key, its built view, its scope and appear hook, and its presentation
 * style.
 */
package com.velvinix.navigation.stack

import com.velvinix.core.View
import com.velvinix.core.ViewKey
import com.velvinix.core.ViewPresentation
import com.velvinix.core.ViewScopeProvider

/**
 * What a host reads to show an entry.
 */
interface NavigationStackEntryViewProvider : ViewScopeProvider, ViewPresentation {

    val navigationKey: ViewKey

    val view: View
}

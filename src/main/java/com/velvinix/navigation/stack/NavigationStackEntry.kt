/*
 * An entry's own handle on its stack: remove() drops the entry, and popUpTo drops the entries
 * above it, and the entry itself when inclusive.
 */
package com.velvinix.navigation.stack

/**
 * What every route factory receives: the entry's scope, acting on its own stack.
 */
interface NavigationStackEntry<V> : NavigationStackScope<V> {

    fun remove()

    fun popUpTo(inclusive: Boolean = false)
}

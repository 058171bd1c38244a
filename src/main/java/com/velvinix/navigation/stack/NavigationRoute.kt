/*
 * A route pairs the key an entry is stored under with the factory that builds its value.
 */
package com.velvinix.navigation.stack

import com.velvinix.core.ViewKey

interface NavigationRoute<T> {

    val key: ViewKey

    val factory: (NavigationStackEntry<T>) -> T
}

/**
 * Builds the data-class implementation from a key and a factory.
 */
@Suppress("FunctionName")
fun <T> NavigationRoute(
    key: ViewKey,
    factory: (NavigationStackEntry<T>) -> T,
): NavigationRoute<T> = NavigationRouteImpl(factory, key)

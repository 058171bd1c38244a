/*
 * Factories double as view keys, so converting one to a route uses the factory itself as the key.
 */
package com.velvinix.navigation.stack

import com.velvinix.core.ViewKey

interface NavigationRouteFactory<T, V> : ViewKey {

    fun create(dependency: T): V
}

/**
 * The dependency is derived from the stack entry when the route builds its value.
 */
fun <T, V> NavigationRouteFactory<T, V>.toNavigationRoute(
    dependency: (NavigationStackEntry<V>) -> T,
): NavigationRoute<V> = NavigationRoute(this) { entry ->
    create(dependency(entry))
}

/**
 * The entry itself serves as the dependency.
 */
fun <V> NavigationRouteFactory<NavigationStackEntry<V>, V>.toNavigationRoute(): NavigationRoute<V> =
    NavigationRoute(this) { entry ->
        create(entry)
    }

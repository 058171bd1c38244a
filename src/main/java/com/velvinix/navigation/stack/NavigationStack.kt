/*
 * Stack that adds pushing of routes to back navigation, with shortcuts that build the route from a
 * factory.
 */
package com.velvinix.navigation.stack

import com.velvinix.core.ViewKey

interface NavigationStack<V> : NavigationBackStack {

    fun push(route: NavigationRoute<V>)

    /**
     * A value that is both key and factory is used as its own key.
     */
    fun <T> push(factory: T) where T : ViewKey, T : (NavigationStackEntry<V>) -> V {
        push(
            NavigationRoute(
                key = factory,
                factory = { factory(it) },
            )
        )
    }

    /**
     * The factory is the key, and dependency is resolved from the entry.
     */
    fun <T : NavigationRouteFactory<D, V>, D> push(
        factory: T,
        dependency: (NavigationStackEntry<V>) -> D,
    ) {
        push(factory.toNavigationRoute(dependency))
    }
}

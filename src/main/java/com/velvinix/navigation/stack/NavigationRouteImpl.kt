/*
 * Plain value holder for a route's key and factory.
 */
package com.velvinix.navigation.stack

import com.velvinix.core.ViewKey

data class NavigationRouteImpl<T>(
    override val factory: (NavigationStackEntry<T>) -> T,
    override val key: ViewKey,
) : NavigationRoute<T>

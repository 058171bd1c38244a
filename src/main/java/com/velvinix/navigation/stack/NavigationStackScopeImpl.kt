/*
 * Presents a managed stack as a navigation scope: stack operations and size are forwarded to the
 * wrapped stack, and coroutine scope members delegate to the given scope. Pushing a route builds
 * its entry, lets the route's factory create the view from that entry, then stores key, entry and
 * view together.
 */
package com.velvinix.navigation.stack

import com.velvinix.core.ViewKey
import com.velvinix.foundation.coroutines.ManagedCancellable
import com.velvinix.foundation.coroutines.ManagedCoroutineScope

internal open class NavigationStackScopeImpl<V, E : ManagedCancellable>(
    scope: ManagedCoroutineScope,
    private val stack: ManagedCoroutineScopeStack<V, E>
) : ManagedCoroutineScope by scope, NavigationBackStack, NavigationStackScope<V> {

    override val size: Int
        get() = stack.size

    override fun pop(): Boolean = stack.pop()

    override fun popTo(key: ViewKey, inclusive: Boolean): Boolean {
        return stack.popTo(key, inclusive)
    }

    override fun remove(key: ViewKey) {
        stack.remove(key)
    }

    override fun removeAll() {
        stack.removeAll()
    }

    override suspend fun transaction(block: suspend () -> Unit) {
        return stack.transaction(block)
    }

    override fun push(route: NavigationRoute<V>) {
        val key = route.key
        // Each entry runs in its own child scope named after its key
        val context = NavigationStackEntryImpl(key, childManagedScope(key.name), stack)
        // The view is created from the new entry before the push happens.
        stack.push(key, context, route.factory(context))
    }
}

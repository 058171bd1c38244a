/*
 * Stack entry bound to one key, so removing or popping always acts on its own place in the owning
 * stack.
 */
package com.velvinix.navigation.stack

import com.velvinix.core.ViewKey
import com.velvinix.foundation.coroutines.ManagedCancellable
import com.velvinix.foundation.coroutines.ManagedCoroutineScope

internal class NavigationStackEntryImpl<V, E : ManagedCancellable>(
    private val key: ViewKey,
    scope: ManagedCoroutineScope,
    private val stack: ManagedCoroutineScopeStack<V, E>,
) : NavigationStackScopeImpl<V, E>(scope, stack),
    NavigationStackEntry<V> {

    override fun remove() = stack.remove(key)

    /**
     * The Boolean result of popTo is dropped here.
     */
    override fun popUpTo(inclusive: Boolean) {
        stack.popTo(key, inclusive)
    }
}

/*
 * Holds the entries in a LinkedHashMap keyed by ViewKey, whose insertion order is the stack order,
 * and publishes a snapshot list of them as Compose state. Every change ends in updateEntries,
 * either through push or through the private cancel. A transaction raises a depth counter, so
 * changes made inside it are published once, when the outermost transaction ends. Subclasses
 * supply the entry type through entryFactory and may react in onEntriesChanged.
 */
package com.velvinix.navigation.stack

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.velvinix.core.ViewKey
import com.velvinix.foundation.coroutines.ManagedCancellable
import com.velvinix.foundation.coroutines.ManagedCoroutineScope

/**
 * Keeps one entry per key, newest last. Every entry taken off is cancelled, which cancels its
 * scope and its children.
 */
abstract class ManagedCoroutineScopeStack<V, E : ManagedCancellable>(
    private val entryFactory: (ViewKey, ManagedCoroutineScope, V) -> E,
    rootScope: ManagedCoroutineScope,
    initialStack: NavigationStack<V>.() -> Unit,
) : NavigationStack<V> {

    private val stack = LinkedHashMap<ViewKey, E>()
    private val rootStackScope = NavigationStackScopeImpl(rootScope, this)
    private var transactionDepth = 0

    /**
     * Oldest first; set after each change, or once when the outermost transaction ends.
     */
    var entries: List<E> by mutableStateOf(emptyList())
        private set

    override val size: Int
        get() = stack.size

    init {
        // This must run after the fields above are set, because the builder pushes into them; an
        // onEntriesChanged override is called from here, before the subclass's own properties
        // exist.
        initialStack()
    }

    /**
     * Called each time [entries] is set.
     */
    protected open fun onEntriesChanged() {}

    override fun push(route: NavigationRoute<V>) = rootStackScope.push(route)

    internal fun push(key: ViewKey, scope: ManagedCoroutineScope, view: V) {
        val entry = entryFactory(key, scope, view)
        // A LinkedHashMap keeps a key's old position when that key is put again, so the old entry
        // is removed and cancelled first to move the key to the end: with a, b, c, d on the stack,
        // pushing a gives b, c, d, a.
        stack.remove(key)?.cancel()
        stack[key] = entry
        updateEntries()
    }

    /**
     * listOfNotNull turns a null result into an empty list, so on an empty stack nothing is
     * cancelled and pop returns false.
     */
    override fun pop(): Boolean = cancel(listOfNotNull(stack.removeLast()))

    override fun popTo(key: ViewKey, inclusive: Boolean): Boolean =
        cancel(stack.removeAllAfter(key, inclusive))

    override fun remove(key: ViewKey) {
        cancel(listOfNotNull(stack.remove(key)))
    }

    override fun removeAll() {
        // Entries are cancelled newest first, then the map is emptied; entries is published once,
        // however many entries were removed.
        cancel(stack.values.reversed().also { stack.clear() })
    }

    override suspend fun transaction(block: suspend () -> Unit) {
        transactionDepth++
        try {
            block()
        } finally {
            // This sits in finally so that a failing block still publishes. The depth reaches zero
            // only at the outermost end, and publishing happens then even if nothing changed.
            transactionDepth--
            updateEntries()
        }
    }

    private fun cancel(removed: List<E>): Boolean {
        removed.forEach { it.cancel() }
        if (removed.isNotEmpty()) updateEntries()
        return removed.isNotEmpty()
    }

    private fun updateEntries() {
        if (transactionDepth == 0) {
            entries = stack.values.toList()
            onEntriesChanged()
        }
    }
}

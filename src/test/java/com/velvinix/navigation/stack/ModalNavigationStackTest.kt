/*
 * Checks ModalNavigationStack through its public calls, looking at both the ordered keys in
 * entries and whether each dropped entry's scope is still active. Each Key is its own route
 * factory and records every entry it is given, so a test can reach an entry after the stack drops
 * it. collectLogs gathers the stack's log messages, which counts how often entries is published.
 */
package com.velvinix.navigation.stack

import androidx.compose.runtime.Composable
import co.touchlab.kermit.*
import com.velvinix.compose.modal.ModalProperties
import com.velvinix.core.*
import com.velvinix.foundation.coroutines.ManagedCoroutineScope
import composeOnce
import kotlinx.coroutines.*
import org.junit.Assert.*
import org.junit.Test
import kotlin.coroutines.EmptyCoroutineContext

class ModalNavigationStackTest {

    /** A key that is also its route's factory. */
    private data class Key(override val name: String) :
        NavigationRouteFactory<NavigationStackEntry<Screen>, Screen>, (NavigationStackEntry<Screen>) -> Screen {
        /**
         * Oldest first, so a key pushed twice keeps its cancelled first entry at the front.
         */
        val received = mutableListOf<NavigationStackEntry<Screen>>()
        val entry get() = received.last()

        override fun create(dependency: NavigationStackEntry<Screen>) = invoke(dependency)

        override fun invoke(entry: NavigationStackEntry<Screen>): Screen = Modal(content = {}).also { received += entry }
    }

    /**
     * JUnit makes a new instance for each test, so every test gets a fresh root and keys with
     * empty records.
     */
    private val root = ManagedCoroutineScope(EmptyCoroutineContext)
    private val a = Key("a")
    private val b = Key("b")
    private val c = Key("c")

    private fun stack(vararg keys: Key) = ModalNavigationStack<Screen>(root) { keys.forEach { push(it) } }

    private val ModalNavigationStack<Screen>.keys get() = entries.map { it.navigationKey }

    @Test
    fun buildsInitialStack() = assertEquals(listOf(a, b), stack(a, b).keys)

    @Test
    fun pushesInEachFormAndReplacesSameKey() {
        val d = Key("d")
        val stack = stack()
        stack.push(NavigationRoute(a, a))
        stack.push(b)
        stack.push(c) { it }
        stack.push(d.toNavigationRoute())
        assertEquals(listOf(a, b, c, d), stack.keys)
        assertEquals(listOf("a", "b", "c", "d"), listOf(a, b, c, d).map { it.entry.coroutineContext[CoroutineName]?.name })
        // Pushing a again moves it to the end and cancels its first entry.
        stack.push(a)
        assertEquals(listOf(b, c, d, a), stack.keys)
        assertFalse(a.received.first().isActive)
    }

    @Test
    fun popsNewestAndCancelsIt() {
        val stack = stack(a, b)
        assertTrue(stack.pop())
        assertEquals(listOf(a), stack.keys)
        assertFalse(b.entry.isActive)
        assertFalse(stack().pop())
    }

    @Test
    fun popsToKey() {
        val stack = stack(a, b, c)
        // A key that is not in the stack removes nothing and returns false.
        assertFalse(stack.popTo(Key("x")))
        // Not inclusive: b stays and only c is removed.
        assertTrue(stack.popTo(b))
        assertEquals(listOf(a, b), stack.keys)
        assertFalse(c.entry.isActive)
        assertTrue(stack.popTo(a, inclusive = true))
        assertEquals(0, stack.size)
    }

    @Test
    fun removesKeyAndAll() {
        val stack = stack(a, b, c)
        stack.remove(b)
        assertEquals(listOf(a, c), stack.keys)
        assertFalse(b.entry.isActive)
        stack.removeAll()
        assertEquals(0, stack.size)
        assertFalse(a.entry.isActive)
    }

    @Test
    fun transactionSetsEntriesOnceAtOutermostEnd() = runBlocking {
        val stack = stack(a)
        // Collecting starts after construction, so the initial push of a is not counted.
        val logs = collectLogs()
        stack.transaction {
            stack.push(b)
            stack.transaction { stack.push(c) }
            // Trace: the inner transaction ends at depth 1 and publishes nothing, then pop drops
            // c, and the outer end publishes a, b once.
            stack.pop()
        }
        // The finally still publishes the pop of b, giving a, and runCatching swallows the error.
        runCatching { stack.transaction { stack.pop(); error("failed") } }
        assertEquals(listOf("Backstack Modal[{a} ⇨ {b}]", "Backstack Modal[{a}]"), logs)
    }

    @Test
    fun entryActsOnItsOwnStack() {
        val stack = stack(a, b, c)
        b.entry.remove()
        // From a, b, c: remove drops b, then popUpTo drops everything above a.
        a.entry.popUpTo()
        assertEquals(listOf(a), stack.keys)
        a.entry.push(b)
        assertEquals(listOf(a, b), stack.keys)
        assertTrue(b.entry.isActive)
        // Cancelling a's scope also cancels b, which was pushed through a, so that entry's scope
        // sits under a's.
        a.entry.cancel()
        assertFalse(b.entry.isActive)
        a.entry.popUpTo(inclusive = true)
        assertEquals(0, stack.size)
    }

    @Test
    fun modalBuildsViewsAndKeepsItsStyle() {
        val properties = ModalProperties()
        val content: @Composable () -> Unit = {}
        val modals = listOf(
            Modal(properties, ViewProvider { View(content) }),
            Modal(properties, view = { assertSame(root, this); View(content) }),
            Modal(properties, content = content),
        )
        modals.forEach { assertSame(content, it.provideView(root).content) }
        val styles = mutableListOf<ViewPresentation.Style>()
        // The style is read in two separate compositions and must be the same instance both times.
        repeat(2) { composeOnce { styles += modals[0].preferredPresentationStyle() } }
        assertSame(styles[0], styles[1])
        assertSame(properties, (styles[0] as ViewPresentation.Style.Modal).properties)
    }

    @Test
    fun hostReadsEntry() {
        val scopes = mutableListOf<CoroutineScope>()
        // The second argument replaces the default scope factory; it receives the key's name, as
        // "host a" below shows.
        val stack = ModalNavigationStack<Screen>(root, { name, onViewAppear, scope ->
            ViewScopeProvider.Factory.default("host $name", onViewAppear, scope)
        })
        stack.push(NavigationRoute(a) {
            Modal(viewProvider = object : ViewProvider {
                override fun provideView(scope: CoroutineScope) = View {}.also { scopes += scope }

                override fun onViewAppear(scope: CoroutineScope) {
                    scopes += scope
                }
            })
        })
        val entry = stack.entries.single()
        assertEquals(a, entry.navigationKey)
        assertSame(entry.view, entry.view)
        entry.appear()
        // Reading view above called provideView once and appear called onViewAppear once, both
        // with the entry's scope.
        assertEquals(listOf(entry.scope, entry.scope), scopes)
        assertEquals("host a", entry.scope.coroutineContext[CoroutineName]?.name)
    }

    @Test
    fun logsEachChange() {
        val logs = collectLogs()
        stack(a, b).removeAll()
        // Building with a and b publishes after each push, then removeAll publishes once with
        // nothing left.
        assertEquals(listOf("Backstack Modal[{a}]", "Backstack Modal[{a} ⇨ {b}]", "Backstack Modal[]"), logs)
    }

    private fun collectLogs() = mutableListOf<String>().also { logs ->
        Logger.setLogWriters(object : LogWriter() {
            override fun log(severity: Severity, message: String, tag: String, throwable: Throwable?) {
                logs += message
            }
        })
    }
}

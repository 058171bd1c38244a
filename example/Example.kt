/*
 * Walks through what a host does with a modal stack: it starts with home, pushes settings and
 * about, composes the top entry's view and presentation style once, calls the entry's appear hook,
 * pops the entry and cancels the root scope.
 */
import androidx.compose.runtime.AbstractApplier
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composition
import androidx.compose.runtime.Recomposer
import com.velvinix.core.View
import com.velvinix.core.ViewKey
import com.velvinix.foundation.coroutines.ManagedCoroutineScope
import com.velvinix.navigation.stack.*
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.Dispatchers

/** Does a host's part: builds a stack of modal screens, shows the top entry, then pops it. */
fun main() {
    val rootScope = ManagedCoroutineScope(Dispatchers.Default)
    val stack = ModalNavigationStack<Screen>(rootScope) {
        push(modalRoute("home"))
    }
    stack.push(modalRoute("settings"))
    stack.push(modalRoute("about"))

    val top = stack.entries.last()
    composeOnce {
        top.view.content()
        // preferredPresentationStyle is a composable lambda, so it can only be invoked inside a
        // composition such as composeOnce.
        println("Presented ${top.navigationKey.name} as ${top.preferredPresentationStyle()::class.simpleName}")
    }
    top.appear()
    // The entries are home, settings and about; pop removes about, so this prints true and 2
    // entries left.
    println("Popped: ${stack.pop()}, ${stack.size} entries left")
    rootScope.cancel()
}

/**
 * As a data class it compares by name, so two routes with the same name share one stack slot.
 */
private data class ExampleKey(override val name: String) : ViewKey

private fun modalRoute(name: String) = NavigationRoute<Screen>(ExampleKey(name)) {
    // The print runs only when this View's content is composed, so home and settings, which are
    // never composed, print nothing.
    Modal(view = { View { println("Composed $name in ${coroutineContext[CoroutineName]}") } })
}

/** Composes [content] once, as a host's composition would, with nothing to apply. */
fun composeOnce(content: @Composable () -> Unit) {
    val recomposer = Recomposer(Dispatchers.Unconfined)
    // setContent does the first composition at once; the Recomposer is never started, so nothing
    // recomposes before dispose.
    Composition(NoOpApplier, recomposer).apply { setContent(content) }.dispose()
    recomposer.cancel()
}

/**
 * The content here emits no nodes, so an applier that ignores every insert, move and removal is
 * enough.
 */
private object NoOpApplier : AbstractApplier<Unit>(Unit) {
    override fun insertTopDown(index: Int, instance: Unit) {}
    override fun insertBottomUp(index: Int, instance: Unit) {}
    override fun remove(index: Int, count: Int) {}
    override fun move(from: Int, to: Int, count: Int) {}
    override fun onClear() {}
}

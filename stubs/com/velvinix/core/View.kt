/*
 * Stand-in for the maker's com.velvinix.core module, which can't be had here: only the members this
 * project calls.
 */
package com.velvinix.core

import androidx.compose.runtime.Composable
import com.velvinix.compose.modal.ModalProperties
import com.velvinix.foundation.coroutines.ManagedCancellable
import com.velvinix.foundation.coroutines.ManagedCoroutineScope
import kotlinx.coroutines.CoroutineScope

interface ViewKey {

    val name: String
}

class View(val content: @Composable () -> Unit)

fun interface ViewProvider {

    fun provideView(scope: CoroutineScope): View

    fun onViewAppear(scope: CoroutineScope) {}
}

interface ViewPresentation {

    val preferredPresentationStyle: @Composable () -> Style

    sealed interface Style {

        class Modal(val properties: ModalProperties) : Style
    }
}

interface ViewScopeProvider : ManagedCancellable {

    val scope: CoroutineScope

    /**
     * Called by a host each time it shows the view.
     */
    fun appear()

    fun interface Factory {

        operator fun invoke(
            name: String,
            onViewAppear: (CoroutineScope) -> Unit,
            scope: ManagedCoroutineScope,
        ): ViewScopeProvider

        companion object {

            /**
             * Runs the view in a child named [name] of the scope it is given, which it cancels.
             */
            val default = Factory { name, onViewAppear, parent ->
                val child = parent.childManagedScope(name)
                object : ViewScopeProvider {
                    override val scope: CoroutineScope = child

                    override fun appear() = onViewAppear(child)

                    override fun cancel() = parent.cancel()
                }
            }
        }
    }
}

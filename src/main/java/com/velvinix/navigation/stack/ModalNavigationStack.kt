/*
 * Navigation stack whose entries get their own coroutine scope and view scope provider, and which
 * logs its entries under a modal tag whenever they change.
 */
package com.velvinix.navigation.stack

import co.touchlab.kermit.Logger
import com.velvinix.core.ViewPresentation
import com.velvinix.core.ViewProvider
import com.velvinix.core.ViewScopeProvider
import com.velvinix.foundation.coroutines.ManagedCoroutineScope

class ModalNavigationStack<V>(
    rootScope: ManagedCoroutineScope,
    viewScopeProviderFactory: ViewScopeProvider.Factory = ViewScopeProvider.Factory.default,
    initialStack: NavigationStack<V>.() -> Unit = {}
) : ManagedCoroutineScopeStack<V, NavigationStackEntryViewProvider>(
    entryFactory = { key, scope, viewProvider ->
        val provider = viewScopeProviderFactory(
            key.name,
            viewProvider::onViewAppear,
            scope
        )
        NavigationStackEntryViewProviderImpl(key, provider, viewProvider)
    },
    rootScope = rootScope,
    initialStack = initialStack
) where V : ViewProvider, V : ViewPresentation {

    // Called when the entry list changes.
    override fun onEntriesChanged() {
        Logger.logEntries(entries, "Modal")
    }
}

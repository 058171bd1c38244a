/*
 * Turns a route's screen into a host entry by delegation: scope, appear and cancel come from the
 * ViewScopeProvider, the style comes from the screen, and the view comes from the screen's
 * provideView.
 */
package com.velvinix.navigation.stack

import com.velvinix.core.View
import com.velvinix.core.ViewKey
import com.velvinix.core.ViewPresentation
import com.velvinix.core.ViewProvider
import com.velvinix.core.ViewScopeProvider

/**
 * The view is built once, when first read, in the provider's scope.
 */
internal class NavigationStackEntryViewProviderImpl<V>(
    override val navigationKey: ViewKey,
    provider: ViewScopeProvider,
    viewProvider: V,
) : ViewScopeProvider by provider,
    ViewPresentation by viewProvider,
    NavigationStackEntryViewProvider where V : ViewProvider, V : ViewPresentation {

    /**
     * scope is the delegated provider's scope, the same one that appear() passes to onViewAppear,
     * as the host test checks.
     */
    override val view: View by lazy { viewProvider.provideView(scope) }
}

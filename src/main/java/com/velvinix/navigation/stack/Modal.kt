/*
 * Makes any view provider a screen that always asks to be shown modally, using the given modal
 * properties. The view itself comes from the wrapped provider, and the extra constructors turn a
 * scope-aware lambda or plain composable content into such a provider.
 */
package com.velvinix.navigation.stack

import androidx.compose.runtime.Composable
import com.velvinix.compose.modal.ModalProperties
import com.velvinix.core.View
import com.velvinix.core.ViewPresentation
import com.velvinix.core.ViewProvider
import kotlinx.coroutines.CoroutineScope

class Modal(
    modalProperties: ModalProperties = ModalProperties(),
    viewProvider: ViewProvider,
) : Screen, ViewProvider by viewProvider {
    /**
     * Built once per instance, so every composition gets back the same style object.
     */
    private val presentation = ViewPresentation.Style.Modal(modalProperties)
    override val preferredPresentationStyle: @Composable () -> ViewPresentation.Style.Modal =
        { presentation }

    /**
     * The lambda gets the coroutine scope that the provider is handed.
     */
    constructor(
        modalProperties: ModalProperties = ModalProperties(),
        view: CoroutineScope.() -> View,
    ) : this(
        modalProperties = modalProperties,
        viewProvider = ViewProvider { view(it) },
    )

    constructor(
        modalProperties: ModalProperties = ModalProperties(),
        content: @Composable () -> Unit,
    ) : this(
        modalProperties = modalProperties,
        viewProvider = ViewProvider { View(content) },
    )
}

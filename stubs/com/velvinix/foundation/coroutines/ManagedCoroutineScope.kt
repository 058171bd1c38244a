/*
 * Stand-in for the maker's com.velvinix.foundation.coroutines module, which can't be had here: only
 * the members this project calls.
 */
package com.velvinix.foundation.coroutines

import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlin.coroutines.CoroutineContext

interface ManagedCancellable {

    fun cancel()
}

interface ManagedCoroutineScope : CoroutineScope, ManagedCancellable {

    /**
     * A child named [name], cancelled with this scope.
     */
    fun childManagedScope(name: String): ManagedCoroutineScope
}

/**
 * A scope with a supervisor job under the job of [context], if it has one.
 */
@Suppress("FunctionName")
fun ManagedCoroutineScope(context: CoroutineContext): ManagedCoroutineScope =
    ManagedCoroutineScopeImpl(context + SupervisorJob(context[Job]))

private class ManagedCoroutineScopeImpl(
    override val coroutineContext: CoroutineContext,
) : ManagedCoroutineScope {

    override fun childManagedScope(name: String): ManagedCoroutineScope =
        ManagedCoroutineScope(coroutineContext + CoroutineName(name))

    override fun cancel() = coroutineContext.cancel()
}

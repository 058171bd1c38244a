package com.velvinix.navigation.stack

import com.velvinix.foundation.coroutines.ManagedCoroutineScope

/**
 * A stack that is also the coroutine scope its screen's work runs in.
 */
interface NavigationStackScope<V> : NavigationStack<V>, ManagedCoroutineScope

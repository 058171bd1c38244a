/*
 * Back-navigation operations on a stack keyed by view keys, including grouping changes into a
 * suspending transaction.
 */
package com.velvinix.navigation.stack

import androidx.compose.runtime.Stable
import com.velvinix.core.ViewKey

@Stable
interface NavigationBackStack {

    val size: Int

    fun pop(): Boolean

    /**
     * With inclusive set, the entry for key is removed as well.
     */
    fun popTo(key: ViewKey, inclusive: Boolean = false): Boolean

    fun remove(key: ViewKey)

    fun removeAll()

    suspend fun transaction(block: suspend () -> Unit)
}

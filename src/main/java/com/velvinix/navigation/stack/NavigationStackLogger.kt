/*
 * Writes one debug log line listing back stack entries in order, each by key name with optional
 * metadata.
 */
package com.velvinix.navigation.stack

import co.touchlab.kermit.Logger

internal fun <T : NavigationStackEntryViewProvider> Logger.logEntries(
    entries: List<T>,
    name: String,
    metadata: (T) -> String? = { null }
) {
    d {
        buildString {
            append("Backstack $name[")
            entries.forEachIndexed { index, entry ->
                append("{${entry.navigationKey.name}")
                metadata(entry)?.let {
                    append(": $it")
                }
                append("}")
                // Separators go only between entries, so an empty list logs just the brackets.
                if (index < entries.size - 1) append(" ⇨ ")
            }
            append("]")
        }
    }
}

package com.velvinix.navigation.stack

import java.util.LinkedHashMap

/**
 * Returns the removed value of the most recently inserted entry, or null when the map is empty.
 */
@Suppress("NOTHING_TO_INLINE")
inline fun <K, V> LinkedHashMap<K, V>.removeLast() = keys.lastOrNull()?.let { remove(it) }

/**
 * Removes all elements that were added after the element with the [key].
 *
 * @param key the key of the element that we should start removing elements from.
 * @param inclusive if true, then the element with [key] is removed.
 * @return if this collection contains the [key] element, the list of removed elements is returned in reverse order. Otherwise, an empty list is returned.
 */
fun <K, V> LinkedHashMap<K, V>.removeAllAfter(key: K, inclusive: Boolean = false) =
    if (containsKey(key)) {
        val elements = mutableListOf<V>()

        // Removal goes through the iterator, since removing from the map while iterating it would
        // throw ConcurrentModificationException.
        val iterator = entries.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()

            if (entry.key == key) {
                if (inclusive) {
                    elements += entry.value
                    iterator.remove()
                }
                break
            }
        }
        // Continues the same iterator past the matched entry, so only later entries are removed.
        while (iterator.hasNext()) {
            val entry = iterator.next()
            elements += entry.value
            iterator.remove()
        }

        // Reversed so the newest entry comes first.
        elements.asReversed()
    } else {
        emptyList()
    }

/*
 * Drops elements whose key repeats an earlier one, keeping order; HashSet.add returning false
 * marks the repeat.
 */
package com.bradaza.assistant.kotlin.utils

/**
 * In place: keeps the first element of each key and removes the later ones.
 */
fun <T, K> MutableList<T>.removeDuplicateBy(selector: (T) -> K) {
    val keys = HashSet<K>()
    removeAll { !keys.add(selector(it)) }
}

/*
 * Small helpers over Kotlin's standard map functions for lookup, construction, adding a pair and
 * sorting.
 */
@file:JvmName("MapsKt")
@file:JvmMultifileClass

package kotlin.collections

import com.google.android.material.button.d_2
import java.util.SortedMap

/**
 * Throws NoSuchElementException when the key is absent, unlike get.
 */
public fun <K : Comparable<K>, V> Map<K, V>.a(key: K): V = getValue(key)

// The created map is discarded; only the construction runs.
public fun <K, V> b(vararg pairs: Pair<K, V>) {
    hashMapOf(*pairs)
}

/**
 * Returns a new map with the pair added or replacing that key's value; the receiver is unchanged.
 */
public fun <K, V> LinkedHashMap<K, V>.c(pair: Pair<K, V>): Map<K, V> = this + pair

public fun <K, V> LinkedHashMap<K, V>.d(comparator: d_2): SortedMap<K, V> = this.toSortedMap(comparator)

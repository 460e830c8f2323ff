package com.ixnevex.fc.android.elive.rtc

/** A map that keeps its keys in order: added at the end, or at the front when asked. */
class MyHashMap<K, V> {
    private val mKeys = ArrayList<K>()
    private val mMap = HashMap<K, V>()

    operator fun get(key: K?): V? = mMap[key]

    fun put(key: K, value: V, atFront: Boolean) {
        // Putting an existing key keeps its place and only replaces the value.
        if (!mMap.containsKey(key)) {
            if (atFront) mKeys.add(0, key) else mKeys.add(key)
        }
        mMap[key] = value
    }

    fun remove(key: K): V? {
        mKeys.remove(key)
        return mMap.remove(key)
    }

    fun size() = mKeys.size

    fun isEmpty() = mKeys.isEmpty()

    /**
     * getValue throws if a key has no value, so mKeys and mMap must always change together.
     */
    val orderedValues: List<V>
        get() = mKeys.map { mMap.getValue(it) }

    /** The values in order, leaving out one. */
    fun getOrderedValues(except: V): List<V> = orderedValues.filter { it !== except }
}

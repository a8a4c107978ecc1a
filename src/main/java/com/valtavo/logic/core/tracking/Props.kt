/*
 * Collects an event's parameters in insertion order. Putting the same key twice keeps the last
 * value.
 */
package com.valtavo.logic.core.tracking

/**
 * Parameters of one tracked event.
 */
class Props {
    val values = LinkedHashMap<String, Any?>()

    /**
     * Returns this, so calls can be chained.
     */
    fun put(key: String, value: Any?): Props {
        values[key] = value
        return this
    }
}

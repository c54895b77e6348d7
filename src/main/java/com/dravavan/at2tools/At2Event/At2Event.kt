/*
 * A minimal event type that keeps an ordered list of callbacks taking one value of type T and
 * invokes them one after another when a value is emitted. The operators += and -= do the same as
 * add and remove, so callers can use either form.
 */
package com.dravavan.at2tools.At2Event

class At2Event<T> {
    private val observers = mutableListOf<(param: T) -> Unit>()

    operator fun plusAssign(action: (param: T) -> Unit) {
        observers.add(action)
    }

    /**
     * Only the first entry equal to the given action is removed, so an action registered twice
     * needs two removals; an action not in the list is ignored.
     */
    operator fun minusAssign(action: (param: T) -> Unit) {
        val iterator = observers.iterator()
        while (iterator.hasNext()) {
            val cb = iterator.next()
            if (cb == action) {
                iterator.remove()
                return
            }
        }
    }

    fun emit(param: T) {
        // Observers run in the order they were added, each receiving the same value.
        for (action in observers) {
            action(param)
        }
    }

    fun add(action: (param: T) -> Unit) {
        observers.add(action)
    }

    fun remove(action: (param: T) -> Unit) {
        val iterator = observers.iterator()
        while (iterator.hasNext()) {
            val cb = iterator.next()
            if (cb == action) {
                iterator.remove()
                return
            }
        }
    }

    // Drops every registered observer
    fun cleanup() {
        val mutableIterator = observers.iterator()
        while (mutableIterator.hasNext()) {
            mutableIterator.next()
            mutableIterator.remove()
        }
    }
}

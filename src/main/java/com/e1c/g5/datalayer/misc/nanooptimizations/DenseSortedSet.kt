package com.e1c.g5.datalayer.misc.nanooptimizations

/**
 * An immutable set of elements in their sorted order, with no duplicates.
 */
class DenseSortedSet<T> private constructor(private val elements: List<T>) : AbstractSet<T>() {
    override val size: Int get() = elements.size

    override fun iterator(): Iterator<T> = elements.iterator()

    /**
     * Fills the given array; build sorts its elements and keeps those that compare equal once.
     */
    class IntrusiveBuilder<T : Comparable<T>>(private val array: Array<Comparable<T>?>) {
        private var count = 0

        fun add(element: T) {
            array[count++] = element
        }

        @Suppress("UNCHECKED_CAST")
        fun build(): DenseSortedSet<T> = DenseSortedSet((array.take(count) as List<T>).toSortedSet().toList())
    }

    companion object {
        @Suppress("UNCHECKED_CAST")
        fun <T : Comparable<T>> intrusiveBuilder(size: Int): IntrusiveBuilder<T> =
            IntrusiveBuilder(arrayOfNulls<Comparable<*>>(size) as Array<Comparable<T>?>)

        fun <T> of(element: T): DenseSortedSet<T> = DenseSortedSet(listOf(element))
    }
}

/*
 * Wraps a MutableList so that each structural change also tells a RecyclerView adapter which rows
 * changed. Each write notifies first and then changes the list, so reported positions are computed
 * from the state before the change, while reads pass straight through. subList shares the backing
 * list and adds its start to the offset. The iterator routes insertion, removal and replacement
 * back through the outer list, so those notifications still fire.
 */
package de.telnedor.coachyyplayer.base

import androidx.recyclerview.widget.RecyclerView

// Mutable list that notifies the adapter of every change; fromIndex offsets the reported positions.
class AdapterList<T>(
    private val adapter: RecyclerView.Adapter<*>,
    private val list: MutableList<T>,
    private val fromIndex: Int = 0
) :
    MutableList<T> {
    override val size: Int get() = list.size

    override fun add(element: T): Boolean {
        // The reported row is the new element's slot: with offset 2 and size 3, row 5 is reported.
        adapter.notifyItemInserted(fromIndex + list.size)
        return list.add(element)
    }

    override fun remove(element: T): Boolean {
        // Only the first occurrence is removed, and the adapter hears nothing when the element is
        // absent.
        val index = list.indexOf(element)
        if (index >= 0) {
            adapter.notifyItemRemoved(fromIndex + index)
            list.removeAt(index)
            return true
        } else
            return false
    }

    override fun addAll(elements: Collection<T>): Boolean {
        // The range starts at the old end; an empty collection reports a count of 0.
        adapter.notifyItemRangeInserted(fromIndex + list.size, elements.size)
        return list.addAll(elements)
    }

    override fun addAll(index: Int, elements: Collection<T>): Boolean {
        adapter.notifyItemRangeInserted(fromIndex + index, elements.size)
        return list.addAll(index, elements)
    }

    override fun removeAll(elements: Collection<T>): Boolean {
        // map runs every removal before any checks, so one match does not stop later removals;
        // each removes every occurrence.
        return elements.map {
            var removed = false
            while (remove(it)) removed = true
            removed
        }.any { it }
    }

    override fun retainAll(elements: Collection<T>): Boolean {
        // subtract yields the distinct elements of this list that are not in elements; removeAll
        // then strips every occurrence of each.
        return removeAll(subtract(elements))
    }

    override fun clear() {
        // Reports the whole current range starting at the offset, so an empty list reports a count
        // of 0.
        adapter.notifyItemRangeRemoved(fromIndex, list.size)
        list.clear()
    }

    override fun set(index: Int, element: T): T {
        adapter.notifyItemChanged(fromIndex + index)
        return list.set(index, element)
    }

    override fun add(index: Int, element: T) {
        adapter.notifyItemInserted(fromIndex + index)
        list.add(index, element)
    }

    override fun removeAt(index: Int): T {
        adapter.notifyItemRemoved(fromIndex + index)
        return list.removeAt(index)
    }

    override fun iterator(): MutableIterator<T> = AdapterListIterator()
    override fun listIterator(): MutableListIterator<T> = AdapterListIterator()
    override fun listIterator(index: Int): MutableListIterator<T> = AdapterListIterator(index)
    /**
     * Offsets add up through nesting: with outer offset 2, subList(3, 5) reports its changes from
     * row 5.
     */
    override fun subList(fromIndex: Int, toIndex: Int): AdapterList<T> =
        AdapterList(adapter, list.subList(fromIndex, toIndex), this.fromIndex + fromIndex)

    override fun contains(element: T): Boolean = list.contains(element)
    override fun containsAll(elements: Collection<T>): Boolean = list.containsAll(elements)
    override fun get(index: Int): T = list[index]
    override fun indexOf(element: T): Int = list.indexOf(element)
    override fun isEmpty(): Boolean = list.isEmpty()
    override fun lastIndexOf(element: T): Int = list.lastIndexOf(element)

    /**
     * Changes go through the outer list so the adapter is notified; startIndex is only where the
     * cursor starts, and previous() can move back to index 0.
     */
    private inner class AdapterListIterator(private val startIndex: Int = 0) :
        MutableListIterator<T> {
        // index is the cursor position; lastRet stays -1 until next or previous returns an
        // element.
        var index: Int = startIndex
        var lastRet: Int = -1
        override fun hasPrevious(): Boolean = index > 0
        override fun nextIndex(): Int = index
        override fun previous(): T {
            index--
            lastRet = index
            return this@AdapterList.list[lastRet]
        }

        override fun previousIndex(): Int = index - 1
        override fun add(element: T) {
            // Inserts through the outer list and moves the cursor past the new element, so the
            // next call to next returns the element that was already at this position.
            add(index++, element)
        }

        // size is the outer list's size, so insertions and removals made through this iterator are
        // seen.
        override fun hasNext(): Boolean = index < size
        override fun next(): T {
            lastRet = index++
            return this@AdapterList.list[lastRet]
        }

        override fun remove() {
            this@AdapterList.removeAt(lastRet)
            // After next, lastRet is index - 1, so the cursor moves back one; after previous,
            // lastRet equals index, and the cursor stays.
            if (lastRet < index)
                index--
        }

        override fun set(element: T) {
            set(lastRet, element)
        }
    }
}

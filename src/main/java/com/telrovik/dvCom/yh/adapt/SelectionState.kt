/*
 * Tracks selection as a map from list position to flag. The shared item list is read only for its
 * size and to pick out the selected items.
 */
package com.telrovik.dvCom.yh.adapt

class SelectionState<T>(private val items: List<T>) {
    private val mapSelected = mutableMapOf<Int, Boolean>()

    fun setItemSelected(position: Int, selected: Boolean) {
        mapSelected[position] = selected
    }

    fun selectAll() {
        repeat(items.size) { position ->
            setItemSelected(position, true)
        }
    }

    fun clearSelection() {
        mapSelected.clear()
    }

    fun deselectAll() {
        repeat(items.size) { position ->
            setItemSelected(position, false)
        }
    }

    /**
     * Matches by index, so an item counts as selected only while its current position is marked
     * true.
     */
    fun getSelectedItems(): List<T> = items.filterIndexed { index, _ ->
        isSelected(index)
    }

    /**
     * Counts only true entries, because deselectAll stores false entries instead of removing them.
     */
    fun getSelectedCount(): Int {
        println("=========selectedItemCount:${mapSelected.size}  ${items.size}")
        var count = 0
        if (!mapSelected.isEmpty()) {
            mapSelected.forEach {
                println("usgfuisd ="+it.key+" =" + it.value)
                if (it.value) count += 1
            }
        }
        return count
    }

    /**
     * Positions that were never set read as false.
     */
    fun isSelected(position: Int): Boolean {
        return mapSelected[position] ?: false
    }
}

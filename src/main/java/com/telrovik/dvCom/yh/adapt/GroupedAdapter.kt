package com.telrovik.dvCom.yh.adapt

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.telrovik.dvCom.yh.ext.logD

/**
 * Group header rows live in items next to content rows; view type GROUP marks a header and 0 marks
 * content.
 */
abstract class GroupedAdapter<D, VH : RecyclerView.ViewHolder>:RecyclerView.Adapter<VH>() {
    protected val items = mutableListOf<D>()

    // 检查项目是否是组
    abstract fun checkIsGroup(item: D?): Boolean

    // 检查是否开始新组
    abstract fun startsNewGroup(item: D, preItem: D): Boolean

    // 获取组标题
    abstract fun getGroupTitle(item: D): String

    // 创建组项目
    abstract fun createGroupItem(item: D): D

    // 创建组ViewHolder
    abstract fun onCreateGroupViewHolder(parent: ViewGroup, viewType: Int): VH

    // 创建普通内容ViewHolder
    abstract fun onCreateSelectionViewHolder(parent: ViewGroup, viewType: Int): VH


    fun isGroup(position: Int): Boolean =
        getItemViewType(position) == GROUP

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        logD( " onCreateViewHolder  viewType="+viewType)
        return if (viewType == GROUP) {
            onCreateGroupViewHolder(parent, viewType)
        } else {
            onCreateSelectionViewHolder(parent, viewType)
        }
    }

    override fun getItemViewType(position: Int): Int =
        if (isGroup(items[position])) GROUP else 0

    override fun getItemCount() = items.size

    fun getNonGroupItem( position: Int): D? {
        val item = items[position]
        return if (isGroup(item)) null else item
    }

    // 设置项目并将适当的组标题插入的方法
    fun setItems(items: List<D>) {
        // An empty list returns early, so the old items stay and nothing is notified.
        if (items.isEmpty()) return
        this.items.clear()
        insertItemsWithGroups(items)
        notifyItemRangeInserted(0, this.items.size)
        println("=========setItems:${this.items.size}")

    }

    fun appendItems(items: List<D>) {
        val oldSize = this.items.size
        val insertedGroupCount = insertItemsWithGroups(items)
        // The range covers the new items plus the headers added for them; 5 items that cross into
        // two new groups notify 7 rows from oldSize.
        notifyItemRangeInserted(oldSize, items.size + insertedGroupCount)
    }
    fun removeItem(position: Int) {
        println("=========removeItem:$position , ${this.items.size}")
        if (position >= items.size) return
        // Header positions are ignored; only content rows are removed.
        if (!isGroup(items[position])) {
              this.items.removeAt(position)
            // 如果删除后是最后一个，并且上一个是分割线，删除分割线
            if (items.isNotEmpty()  && position == items.size) {
                if (isGroup(items.getOrNull(position - 1))) {
                    items.removeAt(position - 1)
                }
            }
            if (position >= items.size) return
            // 如果删除后相邻的两个都是分割线，也删除上一个分割线
            if (position < items.size
                && isGroup(items[position])
                && isGroup(items[position - 1])) {
                items.removeAt(position - 1)
            } else if (position == items.size) {
                this.items.clear()
            }
        }
    }

    protected fun isGroup(item: D?): Boolean {
        return checkIsGroup(item)
    }

    /**
     * Returns how many headers were added, which appendItems uses for its notify range.
     */
    private fun insertItemsWithGroups(items: List<D>): Int {
        var count = 0
        if (items.isEmpty()) return count
        val firstItem = items.first()
        var previousItem =
            if (this.items.isEmpty()) {
                getGroupTitle(firstItem)
                if (hasNeedShowGroupTitle()) {
                    this.items.add(createGroupItem(firstItem))
                    count = 1
                }
                firstItem
            } else {
                val lastItem = this.items.last()
                // When appending, the first new item is compared with the current last row.
                if (startsNewGroup(firstItem, lastItem)
                    && hasNeedShowGroupTitle()
                ) {
                    getGroupTitle(firstItem)
                    this.items.add(createGroupItem(firstItem)).apply { count += 1 }
                    firstItem
                } else lastItem
            }
        // The first item is added here, so the loop below skips index 0 to avoid adding it twice.
        this.items.add(firstItem)
        items.forEachIndexed { index, item ->
            if (index >= 1) {
                // Each later item is compared with the item added before it to decide whether a
                // header goes in between.
                if (startsNewGroup(item, previousItem)
                    &&hasNeedShowGroupTitle()
                ) {
                    count += 1
                    this.items.add(createGroupItem(item))
                }
                this.items.add(item)
                previousItem = item
            }
        }
        return count
    }




    /**
     * Override to return false to stop headers being added for new groups.
     */
    open fun hasNeedShowGroupTitle(): Boolean = true //默认显示

    companion object {
        const val GROUP = 1
    }
}

/**
 * [GroupedAdapter] whose content rows can be selected, shown through [SelectionViewHolder] item
 * views. Clicks, selection counts and the sizes the item views read are reported to [event].
 * Selection is kept by position.
 */
abstract class MediaEventApt<D, VH : SelectionViewHolder>(private val event: Event<D>) :
    GroupedAdapter<D, VH>() {

    interface Event<D> {
        /** A content row was tapped outside select mode; position is the adapter position. */
        fun onItemClick(position: Int, item: D)

        /** allItemsSize counts the content rows, group headers left out. */
        fun postSelectedCount(selectedCount: Int, allItemsSize: Int)

        /** An item view read the size and time of the file behind thumbPath. */
        fun updataSizeTime(size: String, ctime: String, thumbPath: String)
    }

    private val selection = SelectionState(items)
    private var selectMode = false

    /**
     * Every row, group headers included, so an index in it is an adapter position.
     */
    val itemList: List<D> get() = items

    // The names subclasses implement for GroupedAdapter's hooks.
    abstract fun isGroupItem(item: D?): Boolean
    abstract fun isNewGroup(item: D, preItem: D): Boolean
    abstract fun getGroupName(item: D): String
    override fun checkIsGroup(item: D?) = isGroupItem(item)
    override fun startsNewGroup(item: D, preItem: D) = isNewGroup(item, preItem)
    override fun getGroupTitle(item: D) = getGroupName(item)

    /**
     * Called for content rows after the row is bound; payload is "" for a full bind, else the
     * payload given to notifyItemChanged.
     */
    open fun onBindViewHolder(holder: VH, position: Int, item: D, payload: String) {
    }

    override fun onBindViewHolder(holder: VH, position: Int) =
        onBindViewHolder(holder, position, mutableListOf())

    override fun onBindViewHolder(holder: VH, position: Int, payloads: MutableList<Any>) {
        val item = items[position]
        val payload = payloads.firstOrNull()?.toString() ?: ""
        // A full bind draws the item; "updataSize" redraws only its size and time.
        if (payload.isEmpty()) {
            holder.bindItem(item as Any, position) { size, ctime, thumbPath ->
                event.updataSizeTime(size, ctime, thumbPath)
            }
        } else if (payload == "updataSize") {
            holder.updaView(item as Any, position)
        }
        holder.setChecked(selectMode)
        holder.setSelectedMark(selection.isSelected(position))
        holder.itemView.setOnClickListener { onItemClick(holder, holder.bindingAdapterPosition) }
        if (!isGroup(item)) onBindViewHolder(holder, position, item, payload)
    }

    /**
     * In select mode a tap toggles the row's selection; otherwise it goes to the event. Taps on
     * group headers do nothing.
     */
    private fun onItemClick(holder: VH, position: Int) {
        if (position == RecyclerView.NO_POSITION || isGroup(position)) return
        if (selectMode) {
            val selected = !selection.isSelected(position)
            selection.setItemSelected(position, selected)
            holder.setSelectedMark(selected)
            postSelectedCount()
        } else {
            event.onItemClick(position, items[position])
        }
    }

    private fun postSelectedCount() =
        event.postSelectedCount(getSelectedItems().size, items.count { !isGroup(it) })

    fun getSelectedItems(): List<D> = selection.getSelectedItems().filterNot { isGroup(it) }

    /** Turns select mode on or off; leaving it clears the selection. */
    fun setSelectMode(on: Boolean) {
        selectMode = on
        if (!on) selection.clearSelection()
        notifyItemRangeChanged(0, itemCount, "select")
        postSelectedCount()
    }

    fun selectAll() {
        selection.selectAll()
        notifyItemRangeChanged(0, itemCount, "select")
        postSelectedCount()
    }

    fun deselectAll() {
        selection.deselectAll()
        notifyItemRangeChanged(0, itemCount, "select")
        postSelectedCount()
    }

    /** Removes every row and the selection. */
    fun clean() {
        items.clear()
        selection.clearSelection()
        notifyDataSetChanged()
    }

    /** Replaces the rows with list, group headers added. */
    fun setData(list: List<D>) {
        clean()
        setItems(list)
    }

    /** Appends list after the rows, group headers added. */
    fun addData(list: List<D>) = appendItems(list)

    /** Same as removeItem(position). */
    fun removeItemAt(position: Int) = removeItem(position)
}


package com.telrovik.dvCom.yh.adapt

/**
 * [SelectableItemView] for item views that implement the state calls under these names.
 */
interface SwelasADdsa<D> : SelectableItemView<D> {
    /** As setSelectedState. */
    fun sjhauisdhauisd(isSelected: Boolean)

    /** As setChecked: on while the list is in select mode. */
    fun VAsjdgasj(on: Boolean)

    /** As setDownloaded. */
    fun huiasdhasyuid(downloaded: Boolean)

    /** As setSelectedMark: whether this item is selected. */
    fun asgdasuid(isSelected: Boolean)

    override fun setSelectedState(isSelected: Boolean) = sjhauisdhauisd(isSelected)

    override fun setChecked(on: Boolean) = VAsjdgasj(on)

    override fun setDownloaded(downloaded: Boolean) = huiasdhasyuid(downloaded)

    override fun setSelectedMark(isSelected: Boolean) = asgdasuid(isSelected)
}

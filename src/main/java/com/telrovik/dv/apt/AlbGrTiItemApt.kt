/*
 * A text view that serves as the date header row in a grouped media list. bindData shows the group
 * item's title, and the headValve callback is ignored. The selection, download and check callbacks
 * are empty, so a header never shows those states. The init block fixes its look: padding, black
 * text and fake-bold paint.
 */
package com.telrovik.dv.apt

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

import com.telrovik.dv.apt.bh.GroupDamItem
import com.telrovik.dvCom.yh.adapt.SelectableItemView
import com.scwang.smart.refresh.layout.util.SmartUtil

class AlbGrTiItemApt @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatTextView(context, attrs, defStyleAttr), SelectableItemView<GroupDamItem> {
    override fun updatView(d: GroupDamItem, position: Int) {
    }

    override fun bindData(d: GroupDamItem, position: Int, headValve: (String, String, String) -> Unit) {
        println("pdhuysdfisd ${d.title}")
        text = d.title
    }

    override fun setDownloaded(downloaded: Boolean) {

    }

    override fun setSelectedState(isSelected: Boolean) {

    }

    override fun setSelectedMark(isSelected: Boolean) {

    }

    override fun setChecked(on: Boolean) {

    }

    init {
        // The vertical padding is 10dp and the horizontal padding is 5dp, both converted to pixels
        // before setPadding.
        val padV = SmartUtil.dp2px(10f)
        val padH = SmartUtil.dp2px(5f)
        setPadding(padH, padV, padH, padV)
        setTextColor(Color.BLACK)
        paint.isFakeBoldText = true
    }
}

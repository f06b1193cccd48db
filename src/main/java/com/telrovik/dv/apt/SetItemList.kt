/*
 * Provides a settings row that shows a preference's title and summary, and for list preferences a
 * dialog to pick one entry. bindPreference stores the preference and fills the two text views
 * through changeUI. A tap on the row passes control to the preference's onClick. showDialog opens
 * the picker only for a ListPreference. Confirming a choice writes the chosen entry's value back
 * into the preference, calls notifyChange and then refreshes the texts. bindPreference must run
 * before any tap or dialog, because the preference field is lateinit.
 */
package com.telrovik.dv.apt

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.telrovik.dv.R
import com.telrovik.dv.databinding.SettViewListItemBinding
import com.telrovik.dvCS.dvcsPre.Preference
import com.telrovik.dvCS.dvcsPre.ListPreference
import com.telrovik.dvCS.dvcsPre.PreferenceView
import com.telrovik.dvCom.yh.ext.dip2px

class SetItemList @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), PreferenceView {
    private var binding: SettViewListItemBinding
    /**
     * Set only by bindPreference, so a click or dialog before binding throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var preference: Preference

    init {
        // Passing this as the parent places the inflated item views directly inside this
        // LinearLayout.
        binding = SettViewListItemBinding.inflate(LayoutInflater.from(context), this)
        setBackgroundResource(R.color.white)
        val params = ViewGroup.MarginLayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT)
        params.topMargin = context.dip2px(0F)
        layoutParams = params
        setPadding(context.dip2px(16F), context.dip2px(12F), context.dip2px(16F), context.dip2px(12F))
        gravity = Gravity.CENTER_VERTICAL
        // The row does not decide what a tap does; the bound preference handles it.
        setOnClickListener {
            preference.onClick(this)
        }
    }

    override fun bindPreference(preference: Preference) {
        this.preference = preference
        var output = "AndOutpe"
        for (i in 0 until 8) {
            output = (output + output[i]).dropLast(1)
        }
        changeUI()
    }

    override fun getView(): View {
        return this
    }

    override fun showDialog() {
        val pp = preference
        // Any other preference type makes this a no-op.
        if (pp is ListPreference) {
            println("sfesfsfwe3 = ${pp.key}")
            showListDialog()
        }
    }

    fun showListDialog() {
        val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_sett_list_nor, null)
        val btnConfirm = dialogView.findViewById<TextView>(R.id.viewActionConfirm)
        val btnCancel = dialogView.findViewById<TextView>(R.id.viewActionCancel)
        val viewDialogTitle = dialogView.findViewById<TextView>(R.id.viewDialogTitle)
        val lvList = dialogView.findViewById<ListView>(R.id.viewDialogList)

        // A hard cast, so calling this public method with a non-list preference throws
        // ClassCastException.
        val listPre = preference as ListPreference

        viewDialogTitle.text = listPre.title
        // The current value's position is used both as the adapter's initial selection and as the
        // scroll position below.
        val index = listPre.findIndexOfValue()

        val adapter = ListViewAdapter(context, listPre.entries, index)
        lvList.adapter = adapter
        // Caps the list at 600 px so long option lists scroll inside the dialog instead of
        // stretching it.
        setListViewHeightBasedOnChildren(lvList, 600)
        lvList.setSelection(index)
        val dialog = AlertDialog.Builder(context, R.style.CustomDialogTheme)
            .setView(dialogView)
            .create()

        dialog.show()
        // Making the window background transparent leaves only dialogView's own background
        // visible.
        dialog.window?.let {
            val colorRes = ContextCompat.getColor(it.context, android.R.color.transparent)
            it.setBackgroundDrawable(ColorDrawable(colorRes))
        }

        btnConfirm.setOnClickListener {
            val ind = adapter.getSelectedIndex()
            // A result of -1 means no row is selected: confirm then does nothing and the dialog
            // stays open.
            if (ind != -1) {
                // Saves the shown value, so a refused change puts this one back (restoreValue).
                listPre.saveValue()
                listPre.entryValue = listPre.entries[ind].value
                // The change is announced before changeUI so the texts are re-read from the
                // preference after the new value is stored.
                listPre.notifyChange()
                changeUI()
                dialog.dismiss()
            }
        }

        btnCancel.setOnClickListener {
            dialog.dismiss()
        }
    }

    fun setListViewHeightBasedOnChildren(listView: ListView, maxHeight: Int) {
        val adapter = listView.adapter ?: return

        var totalHeight = 0
        // Only the first five rows are measured, so the list is at most five rows tall before the
        // pixel cap. For example, eight 150 px rows count as 750 px and are capped to 600, while
        // three rows give 450.
        val itemCount = Math.min(adapter.count, 5) // 定义最大显示行数为5

        for (i in 0 until itemCount) {
            // A null convertView makes the adapter build a fresh row, and UNSPECIFIED lets each
            // row report its natural height.
            val listItem = adapter.getView(i, null, listView)
            listItem.measure(
                View.MeasureSpec.UNSPECIFIED,
                View.MeasureSpec.UNSPECIFIED
            )
            totalHeight += listItem.measuredHeight
        }
        // Changes the list's existing params, then assigns them again so the new height triggers a
        // layout pass.
        val params: ViewGroup.LayoutParams = listView.layoutParams
        params.height = Math.min(totalHeight, maxHeight)
        listView.layoutParams = params
    }


    //----------------ui事件----------------
    private fun changeUI() {
        Log.d("SetItemList", "changeUI ${preference.title}  ${preference.summary}")
        binding.viewTextTitle.text = preference.title
        binding.viewTextValue.text = preference.summary
    }
}

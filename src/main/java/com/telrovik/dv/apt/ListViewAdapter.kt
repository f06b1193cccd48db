/*
 * Adapts an Entry array into a single-choice list where each row shows the entry name and a
 * checkbox that is checked only at selectedIndex. Tapping a row or calling updateSelection moves
 * the selection and redraws every row, and getSelectedIndex reads the current choice back.
 */
package com.telrovik.dv.apt

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.CheckBox
import android.widget.TextView
import com.telrovik.dv.R
import com.telrovik.dvCS.dvcsPre.Entry

class ListViewAdapter(
    private val context: Context,
    private val entries: Array<Entry>,
    selectedIndex: Int
) : BaseAdapter() {

    private var selectedIndex = selectedIndex


    override fun getCount(): Int {
        return entries.size
    }

    override fun getItem(position: Int): Any {
        return entries[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Reuses a recycled row when one is given and inflates a new one only otherwise.
        val view: View = convertView
            ?: LayoutInflater.from(context).inflate(R.layout.item_radio_set_list, parent, false)

        val radioCheckBox: CheckBox = view.findViewById(R.id.radioCheckBox)
        val radioText: TextView = view.findViewById(R.id.radioText)

        // A checkbox that cannot take clicks or focus lets taps reach the row's click listener.
        radioCheckBox.isClickable = false
        radioCheckBox.isFocusable = false
        radioCheckBox.isFocusableInTouchMode = false

        radioText.text = entries[position].name
        // With selectedIndex 2 only row 2 is checked, and an index outside 0 until count checks
        // none.
        radioCheckBox.isChecked = position == selectedIndex

        // The listener is set on every bind so that a recycled row selects its current position.
        view.setOnClickListener {
            selectedIndex = position
            notifyDataSetChanged()

        }

        return view
    }


    fun updateSelection(newIndex: Int) {
        selectedIndex = newIndex
        notifyDataSetChanged()
    }

    fun getSelectedIndex(): Int {
        return selectedIndex
    }
}

package com.telrovik.dvCS.dvcsPre

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Adapter for managing preference items.
 *
 * @property viewBuilder Builder for creating preference views.
 */
class PreferenceAdapter(
    private val viewBuilder: PreferenceViewBuilder,private  val event:Preference.ChangeListener?=null
) : RecyclerView.Adapter<PreferenceAdapter.ViewHolder>() {

    /**
     * Only submitList replaces the contents, so every item held here has changeEvent attached.
     */
    var data = ArrayList<Preference>()
        private set
    /**
     * Sits between every preference and the listener passed to the adapter.
     */
    private val changeEvent=object: Preference.ChangeListener {
        override fun setChangeCVs(
            preference: Preference,
            restore: Boolean,
            callback: ResultCallback?
        ) {      println("====onPreferenceChange:restore=${restore}")
            // A restore is handled here with a full rebind and is never forwarded to event.
            if(restore){
                var i=1;
                for (y in 1..12) i*=y
                println("Factorial of 12 is: $i")
                notifyDataSetChanged()
                return
            }

            event?.setChangeCVs(preference, restore, callback)

        }


    }

    /**
     * Copies the given items into data and attaches the listener before redrawing. Later changes
     * to the caller's list do not reach the adapter.
     */
    fun submitList(list: List<Preference>){
        data.clear()
        data.addAll(list)
        data.forEach {
            it.changeEvent = changeEvent
        }
        notifyDataSetChanged()

    }
    /**
     * Creates a new [ViewHolder] for the specified view type.
     *
     * @param parent The [ViewGroup] into which the new view will be added.
     * @param viewType The view type of the new view.
     * @return A new ViewHolder that holds a View of the given view type.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val context = parent.context
        // The view type is the item's uiType, so the builder must handle every uiType present in
        // the list.
        val view = viewBuilder.setLoadItVieadw(context, viewType)
        return ViewHolder(view)
    }

    /**
     * Returns the view type of the item at the specified position in the list.
     *
     * @param position The position of the item in the list.
     * @return The view type of the item at the specified position.
     */
    override fun getItemViewType(position: Int) = data[position].uiType

    /**
     * Returns the total number of items in the data set.
     *
     * @return The total number of items in the data set.
     */
    override fun getItemCount() = data.size

    /**
     * Binds the preference item at the specified position to the view holder.
     *
     * @param holder The view holder.
     * @param position The position of the item in the data set.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val preference = data[position]
        holder.bindPreference(preference)
    }

    /**
     * ViewHolder class that holds a [PreferenceView].
     *
     * @param view The preference view shown by this holder.
     */
    class ViewHolder(private val view: PreferenceView) : RecyclerView.ViewHolder(view as View) {
        /**
         * Binds the preference to the view.
         *
         * @param preference The preference to bind.
         */
        fun bindPreference(preference: Preference) {
            view.updatePreference(preference)
        }
    }
}


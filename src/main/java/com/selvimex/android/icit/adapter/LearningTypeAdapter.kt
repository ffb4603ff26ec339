/*
 * Shows a row of class names, drawing the selected one in time_gray and the rest in type_gray.
 * selectedItemPosition holds the chosen index and selectedLayout holds the TextView now showing
 * it. That lets a click grey the old view directly and colour the new one without rebinding the
 * list. Every click, including one on the row already selected, sends the tapped class's class_id
 * to "LearningActivity" over RxBus.
 */
package com.selvimex.android.icit.adapter

import android.os.Build
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selvimex.android.icit.R
import com.selvimex.android.icit.databinding.TypeItemBinding
import com.selvimex.android.icit.enum_.RxBusTypeEnum
import com.selvimex.android.icit.ext.singleClicks
import com.selvimex.android.icit.model.ClassList
import com.selvimex.android.icit.model.RxBusData
import com.selvimex.android.icit.util.RxBus

class LearningTypeAdapter : RecyclerView.Adapter<LearningTypeAdapter.TypeViewHoler>() {

    private var list: MutableList<ClassList> = mutableListOf()
    /**
     * Set during binding and on clicks, and read by the click handler to grey out the previous
     * selection.
     */
    private var selectedLayout: TextView? = null
    /**
     * Defaults to 0, so the first class shows as selected before any click.
     */
    private var selectedItemPosition: Int = 0

    // 리스트를 재설정
    fun setItem(list: ArrayList<ClassList>) {
        // Replaces only the data. selectedItemPosition keeps its old value, so the same index
        // stays highlighted in the new list.
        this.list = list
        notifyDataSetChanged()
    }

    inner class TypeViewHoler(private val bind: TypeItemBinding) : RecyclerView.ViewHolder(bind.root) {

        fun binding(item: ClassList) = bind.apply {
            typeNm.text = item.class_name
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TypeViewHoler {
        val inflater = LayoutInflater.from(parent.context)
        val binding = TypeItemBinding.inflate(inflater, parent, false)

        return TypeViewHoler(binding)
    }

    override fun onBindViewHolder(holder: TypeViewHoler, position: Int) {
        val view = holder.itemView.findViewById<TextView>(R.id.typeNm)

        // Before any selected view is known, the view bound at position 0 is remembered, matching
        // the default selectedItemPosition of 0.
        if (position == 0 && selectedLayout == null) selectedLayout = view
        // The view now showing the selected row is the one the next click greys out.
        if (position == selectedItemPosition) selectedLayout = view
        when (position == selectedItemPosition) {
            // 선택된 항목은 time_gray 색으로 표시한다.
            true -> when (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                // Build.VERSION_CODES.M is API 23. Older devices read the colour through
                // Resources.getColor, newer ones through Context.getColor.
                true -> view.setTextColor(view.context.resources.getColor(R.color.time_gray))
                else -> view.setTextColor(view.context.getColor(R.color.time_gray))
            }
            // 선택되지 않은 항목은 type_gray 색으로 표시한다.
            false -> when (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                true -> view.setTextColor(view.context.resources.getColor(R.color.type_gray))
                else -> view.setTextColor(view.context.getColor(R.color.type_gray))
            }
        }

        view.singleClicks().subscribe {
            // adapterPosition is read at click time rather than taken from the bind position, so
            // it follows later moves. It is -1 (NO_POSITION) while the list is changing, and such
            // a click is dropped.
            val adapterPosition = holder.adapterPosition
            if (adapterPosition == RecyclerView.NO_POSITION) return@subscribe
            // Clicking the row that is already selected skips the repaint but still sends the
            // event below. Example: with 0 selected, a tap on row 2 turns view 0 type_gray, sets
            // selectedItemPosition to 2 and turns view 2 time_gray.
            if (selectedItemPosition != adapterPosition) {
                when (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    true -> selectedLayout?.setTextColor(selectedLayout?.context!!.resources.getColor(R.color.type_gray))
                    else -> selectedLayout?.setTextColor(selectedLayout?.context!!.getColor(R.color.type_gray))
                }
                selectedItemPosition = adapterPosition
                selectedLayout = view
                when (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    true -> selectedLayout?.setTextColor(selectedLayout?.context!!.resources.getColor(R.color.time_gray))
                    else -> selectedLayout?.setTextColor(selectedLayout?.context!!.getColor(R.color.time_gray))
                }
            }
            RxBus.send(
                RxBusData(
                    target = "LearningActivity",
                    type = RxBusTypeEnum.CLASS_SEARCH_ON_CHILD_SHOW,
                    data = list[adapterPosition].class_id
                )
            )
        }
        // The text is set after the colour and click handler, and binding writes only class_name.
        holder.binding(list[position])
    }

    override fun getItemCount(): Int = list.size
}

/*
 * Renders the class list as a row of tappable names with one highlighted entry, starting at index
 * 0. selectedItemPosition decides which row onBindViewHolder colours time_gray. selectedLayout
 * holds the TextView currently coloured that way, so a tap can grey the old view and colour the
 * new one without a rebind. Each accepted tap posts the tapped class's class_id on RxBus,
 * addressed to "AbsentActivity", whether or not the selection changed.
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

class AbsentTypeAdapter : RecyclerView.Adapter<AbsentTypeAdapter.TypeViewHoler>() {
    private var list =  mutableListOf<ClassList>()
    /**
     * Index of the highlighted class. It starts at 0, so the first class shows as selected before
     * any tap, and setItem does not reset it.
     */
    private var selectedItemPosition = 0
    /**
     * The view a tap must turn back to type_gray. It stays null until row 0 or the selected row is
     * first bound.
     */
    private var selectedLayout: TextView? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TypeViewHoler {
        return TypeViewHoler(TypeItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: TypeViewHoler, position: Int) {
        val view = holder.itemView.findViewById<TextView>(R.id.typeNm)
        // Until any view is known, row 0's view is treated as highlighted, which matches the
        // starting selectedItemPosition of 0.
        if (position == 0 && selectedLayout == null) {
            selectedLayout = view
        }

        if(position == selectedItemPosition) {
            // The view now showing the selected row is the one the next tap un-highlights.
            selectedLayout = view
            // Context.getColor(Int) exists from API 23 (M). Older devices read the colour through
            // Resources.getColor, and every colour change below branches the same way.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                view.setTextColor(view.context.getColor(R.color.time_gray))
            } else {
                view.setTextColor(view.context.resources.getColor(R.color.time_gray))
            }
        } else{
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                view.setTextColor(view.context.getColor(R.color.type_gray))
            } else {
                view.setTextColor(view.context.resources.getColor(R.color.type_gray))
            }
        }

        // The handler reads holder.adapterPosition at tap time, not the bound position, so it
        // follows the row if items have shifted since binding.
        view.singleClicks().subscribe {
            if (holder.adapterPosition == RecyclerView.NO_POSITION) return@subscribe
            // Tapping the row that is already selected skips the recolouring but still posts the
            // class_id below.
            if (selectedItemPosition != holder.adapterPosition) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (selectedLayout != null) {
                        selectedLayout?.setTextColor(selectedLayout?.context!!.getColor(R.color.type_gray))
                    }
                }else{
                    if (selectedLayout != null) {
                        selectedLayout?.setTextColor(selectedLayout?.context!!.resources.getColor(R.color.type_gray))
                    }
                }

                // The old view is greyed before selectedLayout moves to the tapped view. In the
                // other order, the tapped view would be greyed and the old one left highlighted.
                selectedItemPosition = holder.adapterPosition
                selectedLayout = view

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (selectedLayout != null) {
                        selectedLayout?.setTextColor(selectedLayout?.context!!.getColor(R.color.time_gray))
                    }
                }else{
                    if (selectedLayout != null) {
                        selectedLayout?.setTextColor(selectedLayout?.context!!.resources.getColor(R.color.time_gray))
                    }
                }
            }
            // adapterPosition is NO_POSITION (-1) while the list is changing; that tap was
            // dropped above.
            RxBus.send(RxBusData("AbsentActivity", RxBusTypeEnum.CLASS_SEARCH_ON_CHILD_SHOW, list[holder.adapterPosition].class_id))
        }

        holder.binding(list[position])
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * The list is replaced without touching selectedItemPosition, so the highlight stays on the
     * same index in the new list.
     */
    fun setItem(list : ArrayList<ClassList>) {
        this.list = list
        notifyDataSetChanged()
    }

    inner class TypeViewHoler(private val bind : TypeItemBinding) : RecyclerView.ViewHolder(bind.root) {
        fun binding(item : ClassList) = bind.apply{
            typeNm.text = item.class_name
        }
    }
}

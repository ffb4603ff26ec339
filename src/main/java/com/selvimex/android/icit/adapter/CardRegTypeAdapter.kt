/*
 * Lists classes for the card registration screen as tappable names, highlighting one at a time and
 * starting with index 0. onBindViewHolder colours the row at selectedItemPosition time_gray and
 * the rest type_gray. selectedLayout keeps the highlighted TextView so a tap can recolour just two
 * views. Every accepted tap, including one on the current selection, posts that class's class_id
 * on RxBus, addressed to "CardRegActivity".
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

class CardRegTypeAdapter : RecyclerView.Adapter<CardRegTypeAdapter.TypeViewHoler>() {
    private var list =  mutableListOf<ClassList>()
    /**
     * Highlighted index. It starts at 0 so the first class is selected before any tap, and it is
     * kept across setItem calls.
     */
    private var selectedItemPosition = 0
    /**
     * The view to grey when another row is tapped. It stays null until row 0 or the selected row
     * is first bound.
     */
    private var selectedLayout: TextView? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TypeViewHoler {
        return TypeViewHoler(TypeItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: TypeViewHoler, position: Int) {
        val view = holder.itemView.findViewById<TextView>(R.id.typeNm)
        // With no view remembered yet, row 0's view stands in as highlighted, which agrees with
        // the initial selectedItemPosition of 0.
        if (position == 0 && selectedLayout == null) {
            selectedLayout = view
        }

        if(position == selectedItemPosition) {
            // The view now showing the selected row is the one the next tap un-highlights.
            selectedLayout = view
            // Context.getColor(Int) needs API 23 (M); below that, the colour comes from
            // Resources.getColor, and every colour change here branches the same way.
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

        // Position is read from the holder when the tap happens, not captured at bind, so a row
        // that moved still reports its current index.
        view.singleClicks().subscribe {
            if (holder.adapterPosition == RecyclerView.NO_POSITION) return@subscribe
            // A repeat tap on the selected row leaves the colours alone but still sends the
            // class_id.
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

                // Greying happens before selectedLayout is reassigned. Swapping the order would
                // grey the newly tapped view and leave the old one highlighted.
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
            // holder.adapterPosition is read at tap time. It is -1 during layout changes; that tap
            // was dropped above.
            RxBus.send(
                RxBusData(
                    "CardRegActivity",
                    RxBusTypeEnum.CLASS_SEARCH_ON_CHILD_SHOW,
                    list[holder.adapterPosition].class_id
                )
            )
        }

        holder.binding(list[position])
    }

    override fun getItemCount(): Int {
        return list.size
    }

    fun setItem(list : ArrayList<ClassList>) {
        // Replacing the list keeps selectedItemPosition, so for example index 2 stays highlighted
        // even though it may now be a different class.
        this.list = list
        notifyDataSetChanged()
    }

    inner class TypeViewHoler(private val bind : TypeItemBinding) : RecyclerView.ViewHolder(bind.root) {
        fun binding(item : ClassList) = bind.apply{
            typeNm.text = item.class_name
        }
    }
}

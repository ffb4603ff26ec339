/*
 * Lists ClassList names as text rows with one row highlighted, and reports taps on RxBus to
 * "ManualActivity". Each bind colors the row as selected or plain by comparing its position with
 * selectedItemPosition, and it subscribes to the row's clicks. A tap on another row greys out the
 * view held in selectedLayout, records the new index and view, and highlights it. Every tap,
 * including one on the selected row, sends that row's class_id. The selection state lives in the
 * adapter and is shared by all holders.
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

class TypeAdapter:RecyclerView.Adapter<TypeAdapter.TypeViewHoler>() {
    /**
     * Swapped as a whole by setItem; bind positions and click positions both index into it.
     */
    private var list = mutableListOf<ClassList>()
    /**
     * Starts at 0, so the first row is highlighted until a click; setItem leaves it unchanged.
     */
    private var selectedItemPosition = 0
    /**
     * View last drawn in the selected color; a click recolors it directly instead of rebinding the
     * old row.
     */
    private var selectedLayout: TextView? = null

    inner class TypeViewHoler(private val bind: TypeItemBinding) : RecyclerView.ViewHolder(bind.root){
        fun binding(item: ClassList): TypeItemBinding{
            bind.typeNm.text = item.class_name
            return bind
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TypeViewHoler {
        return TypeViewHoler(
            TypeItemBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        )
    }

    override fun onBindViewHolder(holder: TypeViewHoler, position: Int) {
        val layout = holder.itemView.findViewById<TextView>(R.id.typeNm)

        // Gives the selection a view to grey out even before the user taps anything.
        if(position == 0 && selectedLayout == null){
            selectedLayout = layout
        }

        if(position == selectedItemPosition){
            // The view now showing the selected row is the one the next click greys out.
            selectedLayout = layout
            // Context.getColor was added in API 23; the Resources form covers earlier versions.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                layout.setTextColor(layout.context.getColor(R.color.time_gray))
            }else{
                layout.setTextColor(layout.context.resources.getColor(R.color.time_gray))
            }
        }else{
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                layout.setTextColor(layout.context.getColor(R.color.type_gray))
            }else{
                layout.setTextColor(layout.context.resources.getColor(R.color.type_gray))
            }
        }

        layout.singleClicks().subscribe {
            // Read at click time, not from the bind-time position, so the row reflects later
            // inserts or moves; it is NO_POSITION while the list is changing, and the click is
            // dropped.
            val itemPosition = holder.adapterPosition
            if (itemPosition == RecyclerView.NO_POSITION) return@subscribe
            // For example, tapping row 3 while row 1 is selected greys row 1's view, sets the
            // index to 3 and highlights row 3. A second tap on row 3 changes no colors.
            if (selectedItemPosition != itemPosition) {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    selectedLayout?.context?.getColor(R.color.type_gray)
                        ?.let { it1 -> selectedLayout?.setTextColor(it1) }
                }else{
                    selectedLayout?.context?.resources?.getColor(R.color.type_gray)
                        ?.let { it1 -> selectedLayout?.setTextColor(it1) }
                }

                selectedItemPosition = itemPosition
                selectedLayout = layout

                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    selectedLayout?.context?.getColor(R.color.time_gray)
                        ?.let { it1 -> selectedLayout?.setTextColor(it1) }
                }else{
                    selectedLayout?.context?.resources?.getColor(R.color.time_gray)
                        ?.let { it1 -> selectedLayout?.setTextColor(it1) }
                }
            }
            // The id always comes from the clicked row.
            RxBus.send(RxBusData("ManualActivity", RxBusTypeEnum.CLASS_SEARCH_ON_CHILD_SHOW, list[itemPosition].class_id))
        }
        holder.binding(list[position])
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Keeps a reference to the passed list rather than copying it, and notifies a full change so
     * every row is rebound.
     */
    fun setItem(list: ArrayList<ClassList>) {
        this.list = list
        notifyDataSetChanged()
    }
}

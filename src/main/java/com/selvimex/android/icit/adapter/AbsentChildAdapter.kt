/*
 * Shows one card per child on the absence screen. setItem replaces the whole list, and
 * onBindViewHolder hands each row's position and child to ChildItemHoler. setUser swaps one entry
 * in place. A tap on a card posts that position and child on RxBus, addressed to "AbsentActivity",
 * so the receiver has the index setUser expects.
 */
package com.selvimex.android.icit.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.selvimex.android.icit.R
import com.selvimex.android.icit.databinding.ChildItemBinding
import com.selvimex.android.icit.enum_.RxBusTypeEnum
import com.selvimex.android.icit.ext.singleClicks
import com.selvimex.android.icit.model.ClassUserList
import com.selvimex.android.icit.model.RxBusData
import com.selvimex.android.icit.util.RxBus

class AbsentChildAdapter : RecyclerView.Adapter<AbsentChildAdapter.ChildItemHoler>() {
    private var list = mutableListOf<ClassUserList>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChildItemHoler {
        return ChildItemHoler(ChildItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: ChildItemHoler, position: Int) {
        holder.binding(position, list[position])
    }

    override fun getItemCount(): Int {
        return list.size
    }

    fun setItem(list : ArrayList<ClassUserList>) {
        // The caller's list object is kept as is, not copied.
        this.list = list
        notifyDataSetChanged()
    }

    fun setUser(position : Int, user : ClassUserList){
        // position must be a current index, or this throws IndexOutOfBoundsException; the whole
        // list is then redrawn, not only that row.
        list[position] = user
        notifyDataSetChanged()
    }

    inner class ChildItemHoler(private val bind : ChildItemBinding) : RecyclerView.ViewHolder(bind.root) {
        fun binding(position : Int, item : ClassUserList) {
            bind.tvChildName.text = item.class_name+" " + item.name
            // An empty rfid_no means no card is registered, so "미등록" is shown in place of a
            // number.
            bind.tvChildCard.text = if(item.rfid_no!="") "카드번호 - ${item.rfid_no}" else "카드번호 - 미등록"
            // A parent_name containing "교사" is shown unchanged; any other name gets the "보호자"
            // prefix.
            bind.tvParent.text = if(item.parent_name.contains("교사")) item.parent_name else "보호자 ${item.parent_name}"
            bind.tvStt.apply {
                text = item.user_attnd_state_nm
                // Only the exact values "등원", "하원" and "결석" get a state drawable; any other text,
                // including an empty one, falls back to navi_w.
                background = if(item.user_attnd_state_nm == "등원") context.getDrawable(R.drawable.state_attend) else if (item.user_attnd_state_nm=="하원") context.getDrawable(R.drawable.state_go_home) else if (item.user_attnd_state_nm=="결석") context.getDrawable(R.drawable.state_not2) else context.getDrawable(R.drawable.navi_w)
            }
            bind.cvChild.singleClicks().subscribe {
                RxBus.send(
                    RxBusData("AbsentActivity", RxBusTypeEnum.ABSENT_CHILD_SHOW, Pair(position, item))
                )
            }
        }
    }
}

/*
 * Shows ClassUserList entries as cards with name, card number, guardian and two attendance badges,
 * and turns a card tap into an RxBus event for "ManualActivity". setItem replaces the whole
 * backing list and setUser swaps one entry, and both redraw every row. onBindViewHolder then hands
 * each position and its entry to the holder's binding method.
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

class ChildAdapter : RecyclerView.Adapter<ChildAdapter.ChildItemHoler>() {

    /**
     * Starts empty, so getItemCount is 0 until setItem is called. After that it is the caller's
     * own list object, not a copy, and getItem hands that same object back.
     */
    private var list: MutableList<ClassUserList> = mutableListOf()
    // 리스트를 재설정
    fun setItem(list: ArrayList<ClassUserList>) {
        this.list = list
        notifyDataSetChanged()
    }

    // 리스트 get
    fun getItem(): List<ClassUserList> {
        return this.list
    }

    // 리스트 특정 아이템 재설정
    fun setUser(position: Int, user: ClassUserList) {
        // position must lie in 0 until list.size, or the assignment throws
        // IndexOutOfBoundsException.
        this.list[position] = user
        notifyDataSetChanged()
    }

    inner class ChildItemHoler(private val bind: ChildItemBinding) : RecyclerView.ViewHolder(bind.root) {

        fun binding(position: Int, item: ClassUserList) {
            // Class and child name are joined with a single space.
            bind.tvChildName.text = "${item.class_name} ${item.name}"

            bind.tvChildCard.text = if (item.rfid_no != "") "카드번호 - ${item.rfid_no}" else "카드번호 - 미등록"

            bind.tvParent.text = if (item.parent_name.contains("교사")) {
                item.parent_name
            } else {
                "보호자 ${item.parent_name}"
            }

            // Both badges are first reset to their default text and the state_not background,
            // because a recycled holder keeps the look of its previous row. The when below then
            // recolours only the badges a state needs, and any other state value leaves both grey.
            bind.tvStt.text = "등원"
            bind.tvStt.setBackgroundResource(R.drawable.state_not)
            bind.tvSttR.text = "하원"
            bind.tvSttR.setBackgroundResource(R.drawable.state_not)
            when (item.user_attnd_state_nm) {
                "등원" -> bind.tvStt.setBackgroundResource(R.drawable.state_attend)
                "하원" -> bind.tvSttR.setBackgroundResource(R.drawable.state_go_home)
                "등하원" -> {
                    bind.tvStt.setBackgroundResource(R.drawable.state_attend)
                    bind.tvSttR.setBackgroundResource(R.drawable.state_go_home)
                }
                "결석" -> {
                    // For "결석" the left badge shows the state text itself on state_not2, and the
                    // right badge is emptied.
                    bind.tvStt.let {
                        it.text = item.user_attnd_state_nm
                        it.background = it.context.getDrawable(R.drawable.state_not2)
                    }
                    bind.tvSttR.text = ""
                }
            }
            // The tap sends the bind-time position and the entry as a Pair.
            bind.cvChild.singleClicks().subscribe {
                RxBus.send(
                    RxBusData(
                        target = "ManualActivity",
                        type = RxBusTypeEnum.MANUAL_CHILD_SHOW,
                        data = Pair(position, item)
                    )
                )
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChildItemHoler {
        val inflater = LayoutInflater.from(parent.context)
        val binding = ChildItemBinding.inflate(inflater, parent, false)

        return ChildItemHoler(binding)
    }

    override fun onBindViewHolder(holder: ChildItemHoler, position: Int) {
        holder.binding(position, list[position])
    }

    override fun getItemCount(): Int = list.size
}

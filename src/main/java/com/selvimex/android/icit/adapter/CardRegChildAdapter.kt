/*
 * Uses the same child-card layout as the absence screen, but a tap chooses which card alert to ask
 * for. A row with a registered card posts CARD_DEL_ALERT_SHOW, and a row without one posts
 * CARD_REG_ALERT_SHOW. Both carry the row position and child to "CardRegActivity". setUser
 * replaces one child at a given position and redraws the list, so a changed card state can be
 * shown.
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

class CardRegChildAdapter : RecyclerView.Adapter<CardRegChildAdapter.ChildItemHoler>() {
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
        // The passed list object becomes the adapter's list directly, with no copy.
        this.list = list
        notifyDataSetChanged()
    }

    fun setUser(position : Int, user : ClassUserList){
        // Meant for a position taken from a posted Pair; an index outside the list throws, and
        // notifyDataSetChanged rebinds every row.
        list[position] = user
        notifyDataSetChanged()
    }

    inner class ChildItemHoler(private val bind : ChildItemBinding) : RecyclerView.ViewHolder(bind.root) {
        fun binding(position : Int, item : ClassUserList) {
            bind.tvChildName.text = item.class_name+" " + item.name
            // An empty rfid_no marks a child without a card and shows "미등록" in the card label.
            bind.tvChildCard.text = if(item.rfid_no!="") "카드번호 - ${item.rfid_no}" else "카드번호 - 미등록"
            // Names containing "교사" are shown as is; all others are prefixed with "보호자".
            bind.tvParent.text = if(item.parent_name.contains("교사")) item.parent_name else "보호자 ${item.parent_name}"
            bind.tvStt.apply {
                text = item.user_attnd_state_nm
                // Only "등원", "하원" and "결석" map to state drawables; anything else, including an
                // empty state, uses navi_w.
                background = if(item.user_attnd_state_nm == "등원") context.getDrawable(R.drawable.state_attend) else if (item.user_attnd_state_nm=="하원") context.getDrawable(R.drawable.state_go_home) else if (item.user_attnd_state_nm=="결석") context.getDrawable(R.drawable.state_not2) else context.getDrawable(R.drawable.navi_w)
            }

            bind.cvChild.singleClicks().subscribe {
                // This uses the same test as the card label: non-empty rfid_no asks for the
                // deletion alert, and empty asks for the registration alert.
                if(item.rfid_no!="") {
                    RxBus.send(
                        RxBusData(
                            "CardRegActivity",
                            RxBusTypeEnum.CARD_DEL_ALERT_SHOW,
                            Pair(position, item)
                        )
                    )
                }else{
                    RxBus.send(
                        RxBusData(
                            "CardRegActivity",
                            RxBusTypeEnum.CARD_REG_ALERT_SHOW,
                            Pair(position, item)
                        )
                    )
                }
            }
        }
    }
}

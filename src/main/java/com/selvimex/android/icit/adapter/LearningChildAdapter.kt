/*
 * Draws the same child cards as the manual screen but aims them at "LearningActivity". For each
 * ClassUserList it shows name, card number, guardian and attendance badges, then shades the whole
 * card by attendance state and the except_yn flag. setItem and setUser replace data and redraw all
 * rows, and onBindViewHolder passes position and entry to binding. A card tap posts to
 * RxBus.subject one of two event types, depending on whether the child is absent.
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

class LearningChildAdapter : RecyclerView.Adapter<LearningChildAdapter.ChildItemHoler>() {

    /**
     * Empty until setItem is called. After that it is the same list object the caller passed,
     * which getItem returns.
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
        // position must be a valid index into list, or IndexOutOfBoundsException is thrown.
        this.list[position] = user
        notifyDataSetChanged()
    }

    inner class ChildItemHoler(private val bind: ChildItemBinding) : RecyclerView.ViewHolder(bind.root) {

        fun binding(position: Int, item: ClassUserList) {
            bind.tvChildName.text = "${item.class_name} ${item.name}"

            bind.tvChildCard.text = if (item.rfid_no != "") "카드번호 - ${item.rfid_no}" else "카드번호 - 미등록"

            // A parent_name that already contains "교사" is shown as it is. Any other name gets the
            // "보호자 " prefix, so "Kim" becomes "보호자 Kim".
            bind.tvParent.text = if (item.parent_name.contains("교사")) {
                item.parent_name
            } else {
                "보호자 ${item.parent_name}"
            }

            // 등하원 상태 표시를 초기화한다.
            bind.tvStt.text = "등원"
            bind.tvStt.setBackgroundResource(R.drawable.state_not)
            bind.tvSttR.text = "하원"
            bind.tvSttR.setBackgroundResource(R.drawable.state_not)
            // Only the four listed state values change a badge background. Any other value keeps
            // the grey defaults set just above.
            when (item.user_attnd_state_nm) {
                "등원" -> bind.tvStt.setBackgroundResource(R.drawable.state_attend)
                "하원" -> bind.tvSttR.setBackgroundResource(R.drawable.state_go_home)
                "등하원" -> {
                    bind.tvStt.setBackgroundResource(R.drawable.state_attend)
                    bind.tvSttR.setBackgroundResource(R.drawable.state_go_home)
                }
                "결석" -> {
                    bind.tvStt.let {
                        it.text = item.user_attnd_state_nm
                        it.background = it.context.getDrawable(R.drawable.state_not2)
                    }
                    bind.tvSttR.text = ""
                }
            }

            // child_background_b is used only when the state is not "결석" and except_yn is not "Y".
            // An absent child, or one with except_yn "Y", gets child_background. Every branch sets
            // a background, so a recycled card never keeps the previous row's shading.
            bind.cvChild.let {
                if (item.user_attnd_state_nm != "결석") {
                    if (item.except_yn != "Y") {
                        it.background = it.context.getDrawable(R.drawable.child_background_b)
                    } else {
                        it.background = it.context.getDrawable(R.drawable.child_background)
                    }
                } else {
                    it.background = it.context.getDrawable(R.drawable.child_background)
                }
            }

            // 아이를 누르면 LearningActivity로 이벤트를 보낸다.
            bind.cvChild.singleClicks().subscribe {
                // This check uses contains, so any state text holding "결석" counts as absent, while
                // the shading above needs an exact match. A tap on a child who is not absent sends
                // the bind-time position and entry. A tap on an absent child sends LEARNED_CHILD
                // with no data.
                if (!item.user_attnd_state_nm.contains("결석")) {
                    RxBus.subject.onNext(
                        RxBusData(
                            target = "LearningActivity",
                            type = RxBusTypeEnum.LEARNING_CHILD_SHOW,
                            data = Pair(position, item)
                        )
                    )
                } else {
                    RxBus.subject.onNext(
                        RxBusData(
                            target = "LearningActivity",
                            type = RxBusTypeEnum.LEARNED_CHILD
                        )
                    )
                }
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

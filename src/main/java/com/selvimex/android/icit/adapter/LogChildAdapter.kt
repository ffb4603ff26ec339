/*
 * Lists attendance log entries (HisList) with name, reason, type label and time. setItem swaps in
 * the caller's list and redraws all rows. Each bind colours the type label by its attendtype code
 * and reformats the time from a four-digit hour-and-minute string.
 */
package com.selvimex.android.icit.adapter

import android.os.Build
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.selvimex.android.icit.R
import com.selvimex.android.icit.databinding.LogItemBinding
import com.selvimex.android.icit.model.HisList
import java.text.SimpleDateFormat

class LogChildAdapter : RecyclerView.Adapter<LogChildAdapter.ChildItemHoler>() {

    private var list: MutableList<HisList> = mutableListOf()

    // 리스트를 재설정
    fun setItem(list: ArrayList<HisList>) {
        this.list = list
        notifyDataSetChanged()
    }

    inner class ChildItemHoler(private val bind: LogItemBinding) : RecyclerView.ViewHolder(bind.root) {

        fun binding(item: HisList) {
            bind.tvChildNm.text = item.name

            bind.tvChildReason.text = item.resncode_nm

            bind.tvType.let {
                it.text = item.attendtype_nm
                // Codes "1" and "4" use the attend colour, and "2" and "5" use the go_home colour.
                // Any other code, including an empty one, falls to main_gray.
                when (item.attendtype) {
                    "1", "4" -> when (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        true -> it.setTextColor(it.context.resources.getColor(R.color.attend))
                        else -> it.setTextColor(it.context.getColor(R.color.attend))
                    }
                    "2", "5" -> when (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        true -> it.setTextColor(it.context.resources.getColor(R.color.go_home))
                        else -> it.setTextColor(it.context.getColor(R.color.go_home))
                    }
                    else -> when (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        true -> it.setTextColor(it.context.resources.getColor(R.color.main_gray))
                        else -> it.setTextColor(it.context.getColor(R.color.main_gray))
                    }
                }
            }

            bind.tvChildTime.text = item.let {
                // Both formatters are built anew on each bind and use the default locale.
                val dateFormat = SimpleDateFormat("HHmm")
                val outputDateFormat = SimpleDateFormat("HH:mm")
                // attendtime is read as HHmm, so "0905" is shown as "09:05". Text that does not
                // parse makes parse throw ParseException, which this method does not catch.
                val loggingTime = dateFormat.parse(it.attendtime)
                outputDateFormat.format(loggingTime)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChildItemHoler {
        val inflater = LayoutInflater.from(parent.context)
        val binding = LogItemBinding.inflate(inflater, parent, false)

        return ChildItemHoler(binding)
    }

    override fun onBindViewHolder(holder: ChildItemHoler, position: Int) {
        holder.binding(list[position])
    }

    override fun getItemCount(): Int = list.size
}

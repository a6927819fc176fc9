/*
 * Holds its own copy of a string list and shows each string in the platform's one-line list row. A
 * tap reports the row's position, not its text.
 */
package com.norneno.presentation.base.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * Список строк, нажатие отдаёт позицию строки
 */
class StringListAdapter : RecyclerView.Adapter<StringListAdapter.StringViewHolder>() {

    private val items = mutableListOf<String>()
    private var itemClickListener: ((Int) -> Unit)? = null

    /**
     * The list is copied, so later changes to the caller's list are not shown until setItems is
     * called again.
     */
    fun setItems(list: List<String>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: (Int) -> Unit) {
        itemClickListener = listener
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StringViewHolder {
        // The root of simple_list_item_1 is a TextView, which is why the cast works.
        val view = LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false)
        return StringViewHolder(view as TextView)
    }

    override fun onBindViewHolder(holder: StringViewHolder, position: Int) {
        holder.textView.text = items[position]
        // The position is read at tap time because rows can move after binding; NO_POSITION,
        // during a removal, reports nothing.
        holder.textView.setOnClickListener {
            val adapterPosition = holder.adapterPosition
            if (adapterPosition != RecyclerView.NO_POSITION) itemClickListener?.invoke(adapterPosition)
        }
    }

    class StringViewHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)
}

package com.norneno.uikit.recyclerlist

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Адаптер неизменяемого списка: наследник создаёт строки и заполняет их в [bindViewHolder] (или [bindItem])
 */
abstract class ListAdapterBase<T, VH>(
    items: List<T> = emptyList()
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** Список вызывающего: его изменения видны после notifyDataSetChanged() */
    private var items: List<T> = items

    fun getItem(position: Int): T = items[position]

    fun setItems(list: List<T>) {
        items = list
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    abstract override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = bindViewHolder(holder as VH, position)

    open fun bindViewHolder(holder: VH, position: Int) = bindItem(holder, position)

    open fun bindItem(holder: VH?, position: Int) {}
}

/*
 * Lets one RecyclerView show several item kinds: for each position, the first delegate whose
 * isForViewType accepts the item supplies the viewType, and that viewType picks who creates the
 * holder. Delegates need distinct viewType values, and a delegate's T must cover every item it
 * accepts, since binding casts unchecked.
 */
package com.vallelix.controller.adapter.delegates

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

interface AdapterDelegate<T, VH : RecyclerView.ViewHolder> {
    val viewType: Int

    fun isForViewType(item: Any, position: Int): Boolean

    fun onCreateViewHolder(parent: ViewGroup): VH

    fun onBindViewHolder(item: T, holder: VH)
}

class DelegatesAdapter(private vararg val delegates: AdapterDelegate<*, *>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var items: List<Any> = emptyList()
        set(value) {
            field = value
            // Any replacement redraws the whole list; no per-item diffing is done.
            notifyDataSetChanged()
        }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) = delegateFor(position).viewType

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = delegates.first { it.viewType == viewType }.onCreateViewHolder(parent)

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
        (delegateFor(position) as AdapterDelegate<Any, RecyclerView.ViewHolder>).onBindViewHolder(items[position], holder)

    /**
     * Throws NoSuchElementException when no delegate accepts the item; when several do, delegate
     * order decides.
     */
    private fun delegateFor(position: Int) = delegates.first { it.isForViewType(items[position], position) }
}

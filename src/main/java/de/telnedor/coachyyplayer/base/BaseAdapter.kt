/*
 * A generic RecyclerView adapter that inflates one view binding per row, hands each item to the
 * subclass's bind, and sends row taps to a single listener. Items sit in an AdapterList that is
 * created empty on first read or rebuilt on assignment, and assignment triggers a full refresh.
 * Stable ids are on only when an idProvider is passed.
 */
package de.telnedor.coachyyplayer.base

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

abstract class BaseAdapter<T, B: ViewBinding>(
    protected val context: Context,
    private val bindingInflater: (LayoutInflater, ViewGroup, Boolean) -> B,
    private val idProvider: ((T) -> Long?)? = null,
) : RecyclerView.Adapter<BaseAdapter.BindingHolder<B>>() {

    private var _items: AdapterList<T>? = null
    private val layoutInflater: LayoutInflater = LayoutInflater.from(context)
    var listener: (T) -> Unit = {}

    init {
        // Calls super directly, because this class's own override below ignores every call.
        super.setHasStableIds(idProvider != null)
    }

    var items: List<T>
        get() {
            if (_items == null)
                // Creating the empty list lazily means the getter never returns null, even before
                // any assignment.
                _items = AdapterList(this, mutableListOf())
            return _items!!
        }
        set(value) {
            // The items are copied into a new mutable list, so later changes to the caller's list
            // do not reach the adapter.
            _items = AdapterList(this, value.toMutableList())
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingHolder<B> {
        val binding = bindingInflater.invoke(layoutInflater, parent, false)
        val holder = BindingHolder(binding)
        holder.itemView.setOnClickListener {
            // bindingAdapterPosition is -1 while the holder is unbound or its item was removed, so
            // the guard stops an out-of-range lookup on a late tap.
            if (holder.bindingAdapterPosition < 0 || holder.bindingAdapterPosition >= items.size) return@setOnClickListener
            listener.invoke(items[holder.bindingAdapterPosition])
        }
        return holder
    }

    override fun onBindViewHolder(holder: BindingHolder<B>, position: Int) {
        if (position < 0 || position >= items.size) return
        bind(holder.binding, items[position], holder.bindingAdapterPosition)
    }

    override fun getItemCount(): Int {
        return items.count()
    }

    override fun getItemId(position: Int): Long {
        // Falls back to -1, the same value as RecyclerView.NO_ID, when there is no idProvider or
        // it returns null.
        return idProvider?.invoke(items[position]) ?: -1
    }

    protected abstract fun bind(binding: B, value: T, position: Int)

    // Stable ids are decided once in init by whether an idProvider is given.
    final override fun setHasStableIds(hasStableIds: Boolean) {}

    @Suppress("UNCHECKED_CAST")
    class BindingHolder<B : ViewBinding>(val binding: B): RecyclerView.ViewHolder(binding.root)
}

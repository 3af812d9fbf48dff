/*
 * Lists language groups, each row showing the group id above its own nested list of layout items
 * drawn by LanguageItemAdapter. Clicks in a nested list reach this adapter's listener together
 * with the group and both positions, so the caller can tell which group and which item were
 * chosen.
 */
package app.keyboard.panel.list

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.ViewBindingAdapter
import app.binding.ViewBindingHolder
import app.keyboard.model.LanLayoutGroupItem
import app.keyboard.model.LanLayoutItem
import fonts.instagram.followers.databinding.ItemLanLayoutGroupBinding

class LanguageGroupAdapter(context: Context) : ViewBindingAdapter<ItemLanLayoutGroupBinding, LanLayoutGroupItem>(context) {

    private var listener: OnLanguageSelectedListener? = null

    fun setOnLanguageSelectedListener(listener: OnLanguageSelectedListener?) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemLanLayoutGroupBinding::class.java
            .getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType)
            .invoke(null, inflater, parent, false) as ItemLanLayoutGroupBinding

        return ViewBindingHolder(binding) { viewContainer, position ->
            val layoutItem = items.get(position)

            viewContainer.tvLanType.text=layoutItem.groupId

            // Each row creates its nested adapter once and keeps it when the row is rebound for
            // another group.
            if (viewContainer.rvLanLayout.adapter==null){
                viewContainer.rvLanLayout.setHasFixedSize(false)
                val layoutItemAdapter=LanguageItemAdapter(context)
                viewContainer.rvLanLayout.adapter=layoutItemAdapter
            }

            val layoutItemAdapter=viewContainer.rvLanLayout.adapter as LanguageItemAdapter
            // The nested list is refilled with this group's items on every bind.
            layoutItemAdapter.setItems(layoutItem.list)

            val adapter=viewContainer.rvLanLayout.adapter as LanguageItemAdapter
            // The click listener is replaced on every bind, so it refers to the group and position
            // that the row currently shows rather than a stale one.
            adapter.setListener(object : LanguageItemAdapter.OnLanguageItemClickListener{
                override fun onLanguageItemClick(item: LanLayoutItem, itemPosition: Int) {
                    // A click on an item that is already selected reports nothing.
                    if (item.isSelect) return
                    listener?.onLanguageSelected(layoutItem,item,position,itemPosition)
                }
            })


        }
    }

    interface OnLanguageSelectedListener {
        fun onLanguageSelected(group: LanLayoutGroupItem, item: LanLayoutItem, groupPosition: Int, itemPosition: Int)
    }
}

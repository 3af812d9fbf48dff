/*
 * Lists LanguageModel entries, inflating each row from ItemLanguageBinding and binding it through
 * a LanguageItemBinder that is given this adapter; clicks are reported through listener.
 */
package app.font.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.ViewBindingAdapter
import app.binding.ViewBindingHolder
import app.model.LanguageModel
import fonts.instagram.followers.databinding.ItemLanguageBinding

@Suppress("RedundantVisibilityModifier")
public class LanguageAdapter(context: Context) : ViewBindingAdapter<ItemLanguageBinding, LanguageModel>(context) {
    public interface LanguageListener {
        public fun onItemClick(language: LanguageModel, position: Int)
    }

    /**
     * While this is null, clicks reported by LanguageClickListener are dropped.
     */
    public var listener: LanguageListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val onBind = LanguageItemBinder(this)
        val binding = ItemLanguageBinding.inflate(inflater, parent, false)

        return ViewBindingHolder(binding, onBind)
    }
}

/*
 * Supplies one row per font group to a RecyclerView, with each holder pairing a reflectively
 * inflated row binding with a FontTypeBinder2 that builds the row's nested font list.
 */
package app.font.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.ViewBindingAdapter
import app.binding.ViewBindingHolder
import app.keyboard.model.FontGroupItem
import app.keyboard.model.FontItem
import fonts.instagram.followers.databinding.ItemStyleFontBinding

//style 适配器
class FontStyleAdapter2(context: Context, val columnCount: Int = 0) : ViewBindingAdapter<ItemStyleFontBinding, FontGroupItem>(context) {
    /**
     * FontStyleSelectHandler notifies this listener when a font that is not already selected is
     * tapped in any group's nested list.
     */
    var listener: OnFontStyleSelectListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewBindingHolder<ItemStyleFontBinding>(
            ItemStyleFontBinding::class.java.getMethod(
                "inflate",
                LayoutInflater::class.java,
                ViewGroup::class.java,
                Boolean::class.javaPrimitiveType
            ).invoke(null, inflater, parent, false) as ItemStyleFontBinding,
            FontTypeBinder2(this)
        )
    }



    /**
     * Receives the tapped font and the index of its group, not the font's own index within the
     * group.
     */
    interface OnFontStyleSelectListener {
        fun onStyleSelected(item: FontItem, position: Int)
    }
}

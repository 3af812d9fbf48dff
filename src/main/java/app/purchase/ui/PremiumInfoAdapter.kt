/*
 * Feeds a RecyclerView five fixed premium-benefit rows (count text, icon, description) that repeat
 * without end. getItemCount reports Int.MAX_VALUE, and onBindViewHolder maps each adapter position
 * back onto the list by modulo, so every position resolves to one of the five entries. Each holder
 * looks up its three views once, when it is created.
 */
package app.purchase.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import fonts.instagram.follower.R

class PremiumInfoAdapter(private val context: Context) : RecyclerView.Adapter<PremiumInfoAdapter.PremiumInfoViewHolder>() {

    /**
     * Entries hold string and mipmap resource ids rather than text, and these are resolved through
     * context at bind time. An empty list would make the modulo in onBindViewHolder throw
     * ArithmeticException.
     */
    var items: List<PremiumInfo> = mutableListOf<PremiumInfo>().apply {
        add(PremiumInfo(R.string.buy_90, R.mipmap.buy_icon_decorations, R.string.buy_decorations))
        add(PremiumInfo(R.string.buy_1800, R.mipmap.buy_icon_coolemojis, R.string.buy_cool_emojis))
        add(PremiumInfo(R.string.buy_180, R.mipmap.buy_icon_fonts, R.string.buy_fancy_fonts))
        add(
            PremiumInfo(
                R.string.buy_more,
                R.mipmap.buy_icon_themes,
                R.string.buy_keyboad_themes
            )
        )
        add(PremiumInfo(R.string.buy_new, R.mipmap.buy_icon_re, R.string.buy_unlimited_updates))
    }

    companion object {
        private const val MAX_COUNT = Int.MAX_VALUE
    }

    override fun onBindViewHolder(holder: PremiumInfoViewHolder, position: Int) {
        // Positions wrap around the items to make the list appear endless
        val i = position % items.size
        holder.description.text = context.getString(items[i].desc)
        holder.count.text = context.getString(items[i].num)
        holder.icon.setImageResource(items[i].icon)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PremiumInfoViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_premium_info, parent, false)
        return PremiumInfoViewHolder(view)
    }

    override fun getItemCount(): Int {
        return MAX_COUNT
    }

    inner class PremiumInfoViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * findViewById returns null when the layout lacks the id, and !! turns that into an
         * exception when the holder is created rather than later at bind.
         */
        val icon: ImageView = itemView.findViewById<ImageView>(R.id.im_buy_icon)!!
        val description: TextView = itemView.findViewById<TextView>(R.id.tv_buy_desc)!!
        val count: TextView = itemView.findViewById<TextView>(R.id.tv_buy_num)!!
    }
}

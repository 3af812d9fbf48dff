/*
 * Shows a list of purchasable products as selectable rows and tracks which single row the user has
 * picked. Each bind fills one row from a ProductItem: the highlight follows its selected flag, the
 * price comes from the store SKU details when present and from the product's own price otherwise,
 * and a discount or marketing label is shown on top. A click on a new row moves the selected flag,
 * updates selectedPosition, tells the listener and rebinds every row. Callers fill items
 * themselves and read the current choice through getSelectedProduct.
 */
package app.purchase.ui

import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.product.info.ProductInfo
import app.ellefen.EmailUtils
import fonts.instagram.follower.R

class PurchaseAdapter(private val context: Context) :RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Callers fill this list and must notify the adapter themselves. Each row's selected flag has
     * to agree with selectedPosition, because the click handler clears the old row's flag by that
     * index.
     */
    val items = mutableListOf<ProductItem>()
    var listener: ItemSelectListener? = null
    /**
     * A value of -1 means nothing is selected. Any other value must be a valid index into items,
     * so a caller that replaces or shrinks items must reset it.
     */
    var selectedPosition = -1

    /**
     * Called only when the selection moves to a different row, never when the already selected row
     * is clicked again.
     */
    interface ItemSelectListener {
        fun onItemSelected(product: ProductInfo)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself.
        val view = inflater.inflate(R.layout.item_buy, parent, false)
        return ProductViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates ProductViewHolder.
        val item = holder as ProductViewHolder
        val data = items[position]
        // Both branches set the background, the icon and the text color, so a recycled holder
        // never keeps the look of the row it showed before.
        if (data.selected) {
            // 设置item背景色，选中状态的背景色
            item.commodityLayout.setBackgroundResource(R.drawable.commodity_selected_bg)
            item.selectIcon.setImageResource(R.mipmap.bht_select_box_selected)
            item.timeText.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.color_FE8942
                )
            )
        } else {
            // 设置item的背景色，默认状态的背景色
            item.commodityLayout.setBackgroundResource(R.drawable.menu_item_bg)
            item.selectIcon.setImageResource(R.mipmap.bht_select_box_nomal)
            item.timeText.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.color_212121
                )
            )
        }
        // skuDetails may be null. In that case every price below falls back to the product's own
        // price field.
        val skuDetail = data.productInfo.skuDetails
        val productItem = data.productInfo.product
        //金额
        val money = if (skuDetail == null) {
            productItem.price
        } else {
            (skuDetail.priceAmountMicros.toDouble()) / 1000000
        }
        // An itemId of 1 is shown as a one-time lifetime purchase whatever its itemType. Every
        // other product is labelled by its itemType.
        when (data.productInfo.product.itemId) {
            1 -> {
                //买断制
                item.timeText.text = item.itemView.context.getString(R.string.lifetime)
                item.descriptionText.text = item.itemView.context.getString(R.string.lifetime_pay_once)
            }
            else->{
                // Only itemTypes 1, 2 and 4 are handled. Any other value sets neither timeText nor
                // descriptionText, so a reused holder keeps the text from its earlier row.
                when (productItem.itemType) {
                    1 -> {
                        //周订阅
                        item.timeText.text = item.itemView.context.getString(R.string.ont_week)
                        //计算的金额未显示
                        if (skuDetail == null) {
                            EmailUtils.truncateDomain(productItem.price.toString(),2)
                        } else {
                            try {
                                EmailUtils.truncateDomain(money.toString(),2)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                EmailUtils.truncateDomain(productItem.price.toString(),2)
                            }
                        }
                    }
                    2 -> {
                        //月订阅
                        item.timeText.text = item.itemView.context.getString(R.string.ont_month)
                        //计算的金额未显示
                        if (skuDetail == null) {
                            EmailUtils.truncateDomain((productItem.price / 4).toString(),2)
                        } else {
                            try {
                                EmailUtils.truncateDomain((money / 4).toString(),2)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                EmailUtils.truncateDomain((productItem.price / 4).toString(),2)
                            }
                        }
                    }
                    4 -> {
                        //年订阅
                        item.timeText.text = item.itemView.context.getString(R.string.ont_year)
                        // This is the per-week share of a yearly price. For example, 52.0 / 52
                        // gives 1.0, which is passed to truncateDomain with 2.
                        var countMoney: String
                        if (skuDetail == null) {
                            countMoney = EmailUtils.truncateDomain((productItem.price / 52).toString(),2)
                        } else {
                            // If the SKU-based call throws, the text falls back to the product's
                            // own price divided by 52.
                            try {
                                countMoney = EmailUtils.truncateDomain((((money) / 52)).toString(),2)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                countMoney = EmailUtils.truncateDomain((productItem.price / 52).toString(),2)
                            }
                        }
                        //价格币种+ 总金额 / 52
                        item.descriptionText.text = item.itemView.context.getString(
                            R.string.pay_yearly,
                            String.format(
                                "%s%s%s",
                                item.itemView.context.getString(R.string.monetary), countMoney,
                                item.itemView.context.getString(R.string.week)
                            )
                        )
                    }
                }
            }
        }

        // Both branches format moneyText the same way. Without SKU details it shows the monetary
        // string resource plus the raw product price. With SKU details it shows the store currency
        // code plus money passed through truncateDomain.
        when (data.productInfo.product.itemId) {
            1 -> {
                //永久买断制
                if (skuDetail == null) {
                    item.moneyText.text = String.format(
                        "%s%s",
                        item.itemView.context.getString(R.string.monetary),
                        productItem.price
                    )
                } else {
                    item.moneyText.text = String.format(
                        "%s%s",
                        skuDetail.priceCurrencyCode,
                        EmailUtils.truncateDomain(money.toString(),2)
                    )
                }
            }
            else -> {
                //不是永久买断 自动续费订阅
                if (skuDetail == null) {
                    item.moneyText.text = String.format(
                        "%s%s",
                        item.itemView.context.getString(R.string.monetary),
                        productItem.price
                    )
                } else {
                    item.moneyText.text = String.format(
                        "%s%s",
                        skuDetail.priceCurrencyCode,
                        EmailUtils.truncateDomain(money.toString(),2)
                    )
                }
            }
        }

        when {
            // The discount is read as the percentage actually paid, and the struck-out original
            // price is worked back from it. For example, a price of 20 with discount 80 gives 20 /
            // 0.8 = 25.
            data.productInfo.product.discount in 1..99 -> {
                //有折扣 显示优惠后价格 原价通过优惠后价格计算
                item.topTitleText.visibility = View.VISIBLE
                item.totalText.visibility = View.VISIBLE
                val total = if (skuDetail == null) {
                    //原价 = 订阅时长总金额 / 折扣
                    productItem.price / (data.productInfo.product.discount * 0.01)
                } else {
                    money / (data.productInfo.product.discount * 0.01)
                }
                item.totalText.paint.isAntiAlias = true
                // Assigning flags replaces all earlier paint flags with strike-through plus
                // anti-aliasing.
                item.totalText.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
                item.totalText.text = StringBuilder("\$")
                    .append(EmailUtils.truncateDomain(total.toString(),2))
                    .toString()
                item.topTitleText.text = item.itemView.context.getString(
                    R.string.off,
                    data.productInfo.product.discount.toString()
                )
            }
            // With no discount in range, a non-empty currency field is shown as the top label and
            // the struck-out total is hidden.
            data.productInfo.product.currency.isNotEmpty() -> {
                //没折扣有营销前缀
                item.topTitleText.visibility = View.VISIBLE
                item.topTitleText.text = data.productInfo.product.currency
                item.totalText.visibility = View.GONE
            }
            else -> {
                //没折扣无营销前缀
                item.topTitleText.visibility = View.GONE
                item.totalText.visibility = View.GONE
            }
        }
    }


    override fun getItemCount() = items.size

    /**
     * Each lookup uses !!, so the holder throws at creation if item_buy lacks any of these ids.
     */
    inner class ProductViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val selectIcon = view.findViewById<ImageView>(R.id.iv_select)!!
        val timeText = view.findViewById<TextView>(R.id.buy_time)!!
        val descriptionText = view.findViewById<TextView>(R.id.buy_description)!!
        val moneyText = view.findViewById<TextView>(R.id.tv_money)!!
        val totalText = view.findViewById<TextView>(R.id.tv_in_total)!!
        val topTitleText = view.findViewById<TextView>(R.id.tv_top_title)!!
        val commodityLayout = view.findViewById<RelativeLayout>(R.id.ll_commodity)!!

        init {
            view.setOnClickListener {
                // adapterPosition is negative while the holder is detached or its position is
                // pending, so such clicks are ignored.
                if (adapterPosition >= 0) {
                    when {
                        selectedPosition == -1 -> {
                            //第一次选中
                            items[adapterPosition].selected = true
                            selectedPosition = adapterPosition
                            listener?.onItemSelected(items[adapterPosition].productInfo)
                            // notifyDataSetChanged rebinds every row, which redraws both the newly
                            // selected row and any row whose flag changed.
                            notifyDataSetChanged()
                        }
                        // Clicking the row that is already selected falls through to the empty
                        // else, so a selection can never be cleared by tapping.
                        selectedPosition != adapterPosition -> {
                            //不是第一次选中 并且选择切换了
                            items[selectedPosition].selected = false
                            items[adapterPosition].selected = true
                            selectedPosition = adapterPosition
                            listener?.onItemSelected(items[adapterPosition].productInfo)
                            notifyDataSetChanged()
                        }
                        else -> {
                            //不是第一次选中 切换了同一个选项
                        }
                    }
                }
            }
        }
    }

    fun getSelectedProduct(): ProductInfo? {
        // getOrNull returns null both when selectedPosition is -1 and when it points past the end
        // of items.
        return items.getOrNull(selectedPosition)?.productInfo
    }

    /**
     * The selected flag is mutable because the click handler flips it in place and
     * onBindViewHolder reads it on the next bind.
     */
    class ProductItem(val productInfo: ProductInfo, var selected: Boolean) {

    }
}

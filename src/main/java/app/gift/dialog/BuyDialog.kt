/*
 * Shows a purchase prompt whose title, content, image and cancel label are set through chained
 * setters before show, then applied once in onCreate. Clicks go to BuyClickHandler: the cancel
 * label sends code 0 and runs cancelListener, and the close icon sends code 1 and dismisses. The
 * layout's own texts stay in place when the matching value is null or empty.
 */
package app.gift.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import fonts.instagram.follower.R

class BuyDialog(context: Context) : BaseDialog(context, R.style.default_dialog) {

    /**
     * Stays null until setImageResId is called. Null is not 0, so onCreate still hides the style
     * text but sets no image.
     */
    private var imageResId: Int? = null

    private var titleText: String? = null

    private var contentText: String? = null

    private var cancelText: String? = null

    var cancelListener: ((Dialog)->Unit)? = null

    private var imageView: ImageView? = null

    private var closeButton: ImageView? = null

    private var titleView: TextView? = null

    private var contextView: TextView? = null

    private var styleView: TextView? = null

    private var cancelView: TextView? = null


    /**
     * Read only in onCreate, so it must be set before the first show.
     */
    var closeVisible = false

    fun setTitleText(resId: Int): BuyDialog {
        titleText = context.getString(resId)
        return this@BuyDialog
    }

    fun setContentText(resId: Int): BuyDialog {
        contentText = context.getString(resId)
        return this@BuyDialog
    }

    /**
     * A cancel click only calls this listener and does not dismiss, so the listener must dismiss
     * the dialog itself if it should close.
     */
    fun setCancelAction(resId: Int, listener: (dialog: Dialog) -> Unit): BuyDialog {
        cancelText = context.getString(resId)
        cancelListener = listener
        return this@BuyDialog
    }


    fun setImageResId(imageResId: Int) : BuyDialog {
        this.imageResId = imageResId
        return this@BuyDialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_buy_layout)
        imageView = findViewById(R.id.im_buy)
        closeButton = findViewById(R.id.im_buy_close)
        titleView = findViewById(R.id.tv_buy_title)
        contextView = findViewById(R.id.tv_buy_context)
        cancelView = findViewById(R.id.tv_buy_cancel)
        styleView = findViewById(R.id.tv_font_style)

        if (!titleText.isNullOrEmpty()) {
            titleView?.text = titleText
        }

        if (!contentText.isNullOrEmpty()) {
            contextView?.text = contentText
        }

        // 图片资源为 0 时保留字体样式文字
        if (imageResId != 0) {
            styleView?.visibility = View.GONE
            imageResId?.let {
                imageView?.setImageResource(it)
            }
        }

        if (!cancelText.isNullOrEmpty()) {
            cancelView?.text = cancelText
        }

        cancelView?.setOnClickListener(BuyClickHandler(0, this))
        closeButton?.setOnClickListener(BuyClickHandler(1, this))

        if (closeVisible) {
            closeButton?.visibility = View.VISIBLE
        } else {
            closeButton?.visibility = View.GONE
        }
        // Copies the close icon's final visibility onto tv_buy_close, so this must stay after the
        // branch above. The !! throws if the layout lacks either view.
        findViewById<View>(R.id.tv_buy_close)!!.visibility = closeButton!!.visibility
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }
}

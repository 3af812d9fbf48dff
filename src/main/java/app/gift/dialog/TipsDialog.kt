/*
 * Shows a reminder with an optional image, text and cancel label, all set through public fields
 * before the first show and applied once in onCreate. The confirm, cancel and close views get
 * TipsClickHandler codes 0, 1 and 2. Outside touches never close it.
 */
package app.gift.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import common.ext.visibility
import fonts.instagram.follower.R

class TipsDialog(context: Context) : BaseDialog(context, R.style.default_dialog) {

    var remindImage: ImageView? = null

    var closeButton: ImageView? = null

    var titleView: TextView? = null

    var contextView: TextView? = null

    var confirmView: TextView? = null

    var intervalView: View? = null

    var cancelView: TextView? = null

    /**
     * 0 keeps the layout's own image; any other value replaces it.
     */
    var imageResId: Int = 0

    var contextText: String? = null

    var titleVisible: Boolean = true
    /**
     * Also drives intervalView, so the divider shows and hides together with the confirm button.
     */
    var confirmVisible: Boolean = true
    var cancelListener: ((Dialog)->Unit)? = null
    var cancelText: String? = null

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.dialog_tips_layout)
        // Only outside touches are blocked; back still cancels through super.onBackPressed.
        setCanceledOnTouchOutside(false)

        remindImage = findViewById(R.id.im_remind)
        closeButton = findViewById(R.id.im_close)
        titleView = findViewById(R.id.tv_remind_title)
        contextView = findViewById(R.id.tv_remind_context)
        confirmView = findViewById(R.id.tv_confirm)
        intervalView = findViewById(R.id.v_interval)
        cancelView = findViewById(R.id.tv_cancel)

        confirmView?.setOnClickListener(TipsClickHandler(0, this))
        cancelView?.setOnClickListener(TipsClickHandler(1, this))
        closeButton?.setOnClickListener(TipsClickHandler(2, this))
        if (imageResId != 0) {
            remindImage?.setImageResource(imageResId)
        }

        // Null or empty text leaves the layout's default content in place.
        if (!contextText.isNullOrEmpty()) {
            contextView?.text = contextText
        }
        if (!cancelText.isNullOrEmpty()) {
            cancelView?.text = cancelText
        }

        titleView?.visibility(titleVisible)
        confirmView?.visibility(confirmVisible)
        intervalView?.visibility(confirmVisible)
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }
}

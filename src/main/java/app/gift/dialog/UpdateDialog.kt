/*
 * Shows an update prompt whose title, description, button label and close visibility come from
 * public fields set before the first show. The update button sends code 0 to UpdateClickHandler
 * and runs updateListener without dismissing. The close icon sends code 1 and dismisses.
 */
package app.gift.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import fonts.instagram.follower.R

class UpdateDialog(context: Context) : BaseDialog(context, R.style.default_dialog) {

    var closeButton: ImageView? = null

    var titleView: TextView? = null

    var descView: TextView? = null

    var updateButton: TextView? = null

    var updateListener: ((Dialog)->Unit)? = null

    var titleText: String? = null

    var descText: String? = null


    var buttonText: String? = null

    var closeVisible: Boolean = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_update)

        closeButton = findViewById(R.id.fuix_app_update_close_button)
        val imageView: ImageView? = findViewById(R.id.im_update_icon)
        titleView = findViewById(R.id.fuix_app_update_title)
        descView = findViewById(R.id.fuix_app_update_desc)
        updateButton = findViewById(R.id.fuix_app_update_update_button)

        if (!titleText.isNullOrEmpty()) {
            titleView?.text = titleText
        }

        if (!descText.isNullOrEmpty()) {
            descView?.text = descText
        }

        if (!buttonText.isNullOrEmpty()) {
            updateButton!!.text = buttonText
        }

        updateButton?.setOnClickListener(UpdateClickHandler(0, this))
        // INVISIBLE keeps the hidden close icon's space in the layout, unlike the GONE used by
        // BuyDialog.
        closeButton?.visibility = if (closeVisible) View.VISIBLE else View.INVISIBLE
        // Mirrors the close icon's visibility onto tv_update_close, so this must follow the line
        // above. The !! throws if either view is missing.
        findViewById<View>(R.id.tv_update_close)!!.visibility = closeButton!!.visibility
        closeButton?.setOnClickListener(UpdateClickHandler(1, this))
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }
}

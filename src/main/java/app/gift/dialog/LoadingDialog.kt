/*
 * Shows a blocking spinner with a message while work runs. Each show starts an endless
 * ValueAnimator that rotates loadingView, and dismiss stops it. Whether back or outside touches
 * close the dialog depends on whether backPressListener is set before onCreate, which runs on the
 * first show.
 */
package app.gift.dialog

import android.animation.ValueAnimator
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.TextView
import app.anim.RotationEvaluator
import fonts.instagram.follower.R

class LoadingDialog(context: Context) : BaseDialog(context, R.style.default_dialog) {

    private var textView: TextView? = null

    private var loadingView: View? = null

    private var animator: ValueAnimator? = null

    /**
     * Defaults to the waiting string. An empty value hides the text view in onCreate, so set it
     * before the first show.
     */
    var message: String = context.getString(R.string.waiting)

    var backPressListener: ((Dialog)->Unit)? = null


    /**
     * The animator is always cancelled. Returns early when the owning activity is finishing or
     * destroyed, so the dismiss is skipped.
     */
    override fun dismiss() {
        animator?.cancel()
        animator = null
        if (context is Activity) {
            val activity = context as Activity
            if (activity.isFinishing || activity.isDestroyed) {
                return
            }
        }
        super.dismiss()

    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.dialog_loading_layout)
        textView = findViewById(R.id.tv_loading_text)
        loadingView = findViewById(R.id.lv_loading)
        // With a listener, back still cancels the dialog and then reaches the listener, but
        // outside touches do not. Without one, setCancelable(false) makes both back and outside
        // touches do nothing.
        if (backPressListener != null) {
            setCanceledOnTouchOutside(false)
        } else {
            setCancelable(false)
        }
        if (message.isEmpty()) {
            textView?.visibility = View.GONE
        } else {
            textView?.visibility = View.VISIBLE
            textView?.text = message
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Runs after super, which has already cancelled the dialog when it is cancelable.
        backPressListener?.let { it(this@LoadingDialog) }
    }

    override fun show() {
        super.show()
        // Cancelling any earlier animator keeps a repeated show from leaving two animators writing
        // the rotation.
        if (animator != null) {
            animator?.cancel()
        }
        animator = ValueAnimator.ofObject(RotationEvaluator(), 0, 360)
        // One 0 to 360 cycle lasts 1200 ms and repeats linearly without end until dismiss cancels
        // it.
        animator?.duration = 1200
        animator?.repeatCount = ValueAnimator.INFINITE
        animator?.interpolator = LinearInterpolator()
        animator?.addUpdateListener(ValueAnimator.AnimatorUpdateListener { animation ->
            if (isShowing) loadingView?.rotation =
                (animation.animatedValue as Int).toFloat()
        })
        animator?.start()
    }

}

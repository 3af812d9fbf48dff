/*
 * Draws a speech-bubble text view: a rounded rectangle with a small triangular tail below it, with
 * the text painted on top. The bottom padding leaves room for the tail. onSizeChanged works out
 * the rectangle bounds and the tail tip from the size and padding, and onDraw turns those into a
 * path on every draw.
 */
package fonts.instagram.followers.ime.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import common.util.DisplayUtils

class BubbleView : AppCompatTextView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    var cornerRadius: Float = 0f
    var paint = Paint()

    val path = Path()
    val bounds = RectF()
    val tailPoint = Point()

    /**
     * Moves the tail tip 20 raw pixels (not dp) to the right of the horizontal center.
     */
    val tailOffset: Int = 20;

    init {
        setup(context)
    }

    fun setup(context: Context) {
        cornerRadius = DisplayUtils.dpToPx(context, 8).toFloat()

        paint.isAntiAlias = true
        paint.setShadowLayer(1F, 0F, 0F, shadowColor)
    }

    override fun onDraw(canvas: Canvas) {
        val paddingBottom = this.paddingBottom
        // With no bottom padding there is no room for a tail, so the bubble is skipped and only
        // the text is drawn.
        if(paddingBottom == 0) {
            super.onDraw(canvas)
            return
        }

        // Rebuild the bubble shape on every draw so earlier shapes do not pile up
        path.reset()
        path.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CCW)
        // The tail's half-width and depth are both paddingBottom / 2, using integer division. For
        // example, paddingBottom 20 with tailPoint (120, 80) gives a triangle from (130, 80) down
        // to (120, 90) and back up to (110, 80).
        path.moveTo(tailPoint.x.toFloat() + paddingBottom / 2, tailPoint.y.toFloat())
        path.lineTo(tailPoint.x.toFloat(), tailPoint.y.toFloat() + paddingBottom / 2)
        path.lineTo(tailPoint.x.toFloat() - paddingBottom / 2, tailPoint.y.toFloat())
        path.close()

        canvas.drawPath(path, paint)

        super.onDraw(canvas)
    }

    override fun onSizeChanged(width: Int, height: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(width, height, oldw, oldh)
        bounds.left = paddingLeft.toFloat()
        bounds.top = paddingTop.toFloat()
        bounds.right = (width - paddingRight).toFloat()
        bounds.bottom = (height - paddingBottom).toFloat()

        tailPoint.x = width / 2
        tailPoint.y = height - paddingBottom

        if(tailOffset != 0) {
            tailPoint.x = tailPoint.x + tailOffset
        }
    }
}

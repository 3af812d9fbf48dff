package fonts.instagram.followers.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class CustomScrollViewPager(context: Context, attrs: AttributeSet) :
    ViewPager(context, attrs) {
    // Touches are handled (and paging allowed) only while scrollable
    private var scrollable: Boolean = false

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // While scrollable, every touch is taken from child views; otherwise children receive
        // them. Paging starts disabled.
        return scrollable
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        return scrollable
    }

    fun setScrollable(scrollable: Boolean) {
        this.scrollable = scrollable
    }
}

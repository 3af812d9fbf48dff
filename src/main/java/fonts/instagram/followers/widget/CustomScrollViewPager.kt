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
        // While scrollable, the pager decides whether to take a touch from child views; otherwise
        // children receive them. Paging starts disabled.
        return scrollable && super.onInterceptTouchEvent(ev)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        return scrollable && super.onTouchEvent(ev)
    }

    fun setScrollable(scrollable: Boolean) {
        this.scrollable = scrollable
    }
}

package fonts.instagram.followers.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * The edit field of the try-the-keyboard screen (activity_keyboard).
 */
class BackEditText(context: Context, attrs: AttributeSet?) : AppCompatEditText(context, attrs)

/*
 * A ViewFlipper that adds only the code and XML-inflation constructors and no behavior of its own.
 */
package fonts.instagram.followers.ime.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ViewFlipper

class FontInputView : ViewFlipper {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
}

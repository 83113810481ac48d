package xyz.doikki.videocontroller.component

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.TextView

/**
 * A single-line TextView that always scrolls its text, since it reports itself focused.
 */
class MarqueeTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    TextView(context, attrs) {

    init {
        // A marquee only scrolls text kept to one line.
        setSingleLine(true)
        ellipsize = TextUtils.TruncateAt.MARQUEE
        // -1 repeats the marquee without end.
        marqueeRepeatLimit = -1
    }

    /**
     * TextView only runs a marquee on a focused or selected view.
     */
    override fun isFocused(): Boolean = true
}

package com.privetia.app.ui.social

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

/**
 * Post text shown collapsed to COLLAPSED_LINES lines. A tap on text with something hidden, or on
 * expanded text, reports the offset first and then toggles; a tap on short text asks for the detail.
 */
class ExpandableTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    TextView(context, attrs) {

    private var expanded = false
    private var onToggleListener: ((Boolean) -> Unit)? = null
    private var onGetOffset: (() -> Unit)? = null
    private var shouldGoDetailListener: (() -> Unit)? = null

    init {
        maxLines = COLLAPSED_LINES
        setOnClickListener {
            // Before the first layout, layout is null, so a tap counts as short text and asks for
            // the detail.
            if (expanded || hasHiddenText()) {
                // Reported before maxLines changes, so the listener sees the layout as it was
                // before the toggle.
                onGetOffset?.invoke()
                expanded = !expanded
                // Int.MAX_VALUE shows every line.
                maxLines = if (expanded) Int.MAX_VALUE else COLLAPSED_LINES
                onToggleListener?.invoke(expanded)
            } else {
                shouldGoDetailListener?.invoke()
            }
        }
    }

    // The layout holds every line of the text; maxLines only limits what is shown.
    private fun hasHiddenText(): Boolean = (layout?.lineCount ?: 0) > COLLAPSED_LINES

    fun setOnToggleListener(listener: (Boolean) -> Unit) {
        onToggleListener = listener
    }

    fun setOnGetOffset(listener: () -> Unit) {
        onGetOffset = listener
    }

    fun setShouldGoDetailListener(listener: () -> Unit) {
        shouldGoDetailListener = listener
    }

    companion object {
        private const val COLLAPSED_LINES = 3
    }
}

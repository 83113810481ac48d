package xyz.doikki.videocontroller.component

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.privetia.app.R

/**
 * The video's face before playback: the thumbnail (R.id.thumb) under a play icon.
 */
class SPrepareView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    /**
     * The parent is passed for its layout params, but not attached, so this is the layout's own
     * root.
     */
    val view: View = LayoutInflater.from(context).inflate(R.layout.layout_prepare_view, this, false)

    init {
        // Attached once here, keeping the layout params from inflation.
        addView(view)
    }
}

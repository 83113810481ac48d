/*
 * Inflates the audio control layout into this FrameLayout and keeps its title and duration text
 * views for the two setters to fill.
 */
package com.privetia.app.dkplayer.widget.component

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.privetia.app.R

/**
 * The audio post's player face: play button (R.id.iv_play), title and duration.
 */
class SAudioControlView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private val tvTitle: TextView
    private val tvDuration: TextView

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_audio_control, this, true)
        // The !! makes a layout that lacks these ids fail when the view is built, not at the first
        // setter call.
        tvTitle = findViewById<TextView>(R.id.tv_audio_title)!!
        tvDuration = findViewById<TextView>(R.id.tv_audio_duration)!!
    }

    fun setTitle(title: String?) {
        tvTitle.text = title
    }

    /**
     * Shown as m:ss, e.g. 185 -> "3:05".
     */
    fun setDuration(seconds: Int) {
        // A negative value shows as 0:00, and minutes have no cap, so 3600 gives "60:00".
        val total = seconds.coerceAtLeast(0)
        tvDuration.text = String.format("%d:%02d", total / 60, total % 60)
    }
}

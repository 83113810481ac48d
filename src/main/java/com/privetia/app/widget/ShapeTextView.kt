/*
 * A TextView subclass that adds nothing, so it can be inflated from XML through @JvmOverloads.
 */
package com.privetia.app.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

class ShapeTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    TextView(context, attrs)

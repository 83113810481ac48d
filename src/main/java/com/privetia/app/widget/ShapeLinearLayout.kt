/*
 * A LinearLayout subclass that adds nothing; @JvmOverloads gives it the constructors that XML
 * inflation calls.
 */
package com.privetia.app.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

class ShapeLinearLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs)

// Stand-in for XPopup (com.lxj.xpopup, not served by the registry): a view that show() lays over
// the Activity's content and dismiss() takes away again, with the create, dismiss and destroy
// hooks of its subclasses.
package com.lxj.xpopup.core

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout

abstract class BasePopupView(context: Context) : FrameLayout(context) {

    protected abstract fun getImplLayoutId(): Int

    /** Where the popup's content sits over the Activity. */
    protected abstract val contentGravity: Int

    protected open fun onCreate() {}

    protected open fun onDismiss() {}

    protected open fun onDestroy() {}

    open fun show(): BasePopupView {
        val content = LayoutInflater.from(context).inflate(getImplLayoutId(), this, false)
        content.layoutParams = LayoutParams(content.layoutParams).apply { gravity = contentGravity }
        addView(content)
        activity().findViewById<ViewGroup>(android.R.id.content)
            .addView(this, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        onCreate()
        return this
    }

    /**
     * Removes the view at once and runs both hooks. XPopup instead plays a dismiss animation
     * first.
     */
    open fun dismiss() {
        val parent = parent as? ViewGroup ?: return
        parent.removeView(this)
        onDismiss()
        onDestroy()
    }

    private fun activity(): Activity {
        var current = context
        while (current !is Activity) current = (current as ContextWrapper).baseContext
        return current
    }
}

abstract class CenterPopupView(context: Context) : BasePopupView(context) {
    override val contentGravity = Gravity.CENTER
}

abstract class BottomPopupView(context: Context) : BasePopupView(context) {
    override val contentGravity = Gravity.BOTTOM
}

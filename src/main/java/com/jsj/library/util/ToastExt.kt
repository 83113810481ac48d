/*
 * Shows short toasts from text or a string resource through appContext, which must be assigned
 * before either function is called.
 */
package com.jsj.library.util

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes

// Set by the Application in onCreate.
lateinit var appContext: Context

fun showToast(msg: String) {
    Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show()
}

fun showToast(@StringRes resId: Int) {
    Toast.makeText(appContext, resId, Toast.LENGTH_SHORT).show()
}

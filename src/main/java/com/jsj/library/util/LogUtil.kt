/*
 * Writes debug, info and error lines to the Android log; the one-argument d always uses the tag
 * LogUtil.
 */
package com.jsj.library.util

import android.util.Log

object LogUtil {
    private const val TAG = "LogUtil"

    fun d(msg: String) {
        Log.d(TAG, msg)
    }

    fun d(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    fun i(tag: String, msg: String) {
        Log.i(tag, msg)
    }

    fun e(tag: String, msg: String) {
        Log.e(tag, msg)
    }
}

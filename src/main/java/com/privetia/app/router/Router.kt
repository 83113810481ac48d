package com.privetia.app.router

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri

object Router {

    /**
     * Opens url in the system browser. A context that is not an Activity needs a new task.
     */
    fun openBrowser(context: Context, url: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        // Throws ActivityNotFoundException when no app can open the url.
        context.startActivity(intent)
    }

    /**
     * The points goods web page; it opens the url the same way as openBrowser.
     */
    fun openIntegralGoodsWeb(context: Context, title: String, url: String, showTitle: Boolean, isDownload: Boolean = false) {
        openBrowser(context, url)
    }
}

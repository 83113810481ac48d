/*
 * Loads an image from a URL into a view through Glide, cropped to a circle.
 */
package com.jsj.library.util.image

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide

object GlideUtil {
    fun loadOval(context: Context?, imageView: ImageView?, url: String?, placeholder: Int = 0) {
        // If the context or the view is null, the call does nothing.
        if (context == null || imageView == null) return
        var request = Glide.with(context).load(url).circleCrop()
        // A placeholder of 0 means none is set.
        if (placeholder != 0) request = request.placeholder(placeholder)
        request.into(imageView)
    }
}

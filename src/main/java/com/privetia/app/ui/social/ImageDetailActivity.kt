/*
 * Opens on one image of a post. newIntent packs the transition name, the post and the image index
 * into the intent. onCreate reads them back to name the image view and load that one file.
 */
package com.privetia.app.ui.social

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.privetia.app.R
import com.privetia.app.model.social.Post

/**
 * Shows one image of a post, the shared element of the transition named transitionName.
 */
class ImageDetailActivity : FragmentActivity() {

    companion object {
        private const val EXTRA_TRANSITION_NAME = "transition_name"
        private const val EXTRA_POST_ID = "post_id"
        private const val EXTRA_POST = "post"
        private const val EXTRA_INDEX = "index"

        fun newIntent(context: Context, transitionName: String, postId: Int, post: Post, index: Int): Intent {
            return Intent(context, ImageDetailActivity::class.java).apply {
                putExtra(EXTRA_TRANSITION_NAME, transitionName)
                putExtra(EXTRA_POST_ID, postId)
                // Post is Serializable, so the whole post travels as a Serializable extra.
                putExtra(EXTRA_POST, post)
                putExtra(EXTRA_INDEX, index)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_detail)

        // The deprecated getSerializableExtra works on every API level. as? leaves post null if
        // the extra is missing or of another type.
        @Suppress("DEPRECATION")
        val post = intent.getSerializableExtra(EXTRA_POST) as? Post
        // A missing index falls back to the first image.
        val index = intent.getIntExtra(EXTRA_INDEX, 0)

        val ivImage = findViewById<ImageView>(R.id.iv_image)!!
        // This must equal the name on the tapped view, or the shared-element transition does not
        // pair up.
        ivImage.transitionName = intent.getStringExtra(EXTRA_TRANSITION_NAME)
        // A missing post or an out-of-range index loads null, so Glide shows only the placeholder.
        Glide.with(this)
            .load(post?.files?.getOrNull(index)?.resourceURL)
            .placeholder(R.drawable.post_portrait_placeholder)
            .into(ivImage)
    }
}

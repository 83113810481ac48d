package com.privetia.app.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.privetia.app.R
import com.privetia.app.model.social.PostFile

/**
 * The images of a multi-image post; a tap reports the image's position through onClick.
 */
class GridImageAdapter(files: List<PostFile>, private val postId: String, private val onClick: (Int) -> Unit) :
    BaseQuickAdapter<PostFile, BaseViewHolder>(R.layout.item_grid_image, files.toMutableList()) {

    /**
     * Runs on every bind, so the transition name and click listener are reset on recycled views.
     */
    override fun convert(holder: BaseViewHolder, item: PostFile) {
        val imageView = holder.getView<ImageView>(R.id.iv_grid_image)
        // The same name the detail screen is opened with, so the shared-element transition pairs up.
        imageView.transitionName = "share_image_${postId}_${holder.layoutPosition}"
        Glide.with(context)
            .load(item.resourceURL)
            .placeholder(R.drawable.post_portrait_placeholder)
            .into(imageView)
        // layoutPosition is read at tap time rather than at bind time, so it stays current after
        // items move.
        imageView.setOnClickListener {
            onClick(holder.layoutPosition)
        }
    }
}

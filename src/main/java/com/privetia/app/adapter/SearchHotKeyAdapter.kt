/*
 * Shows ranking words as tags and marks the rows at positions 0, 1 and 2 with their own text
 * color, background and a trailing icon.
 */
package com.privetia.app.adapter

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.privetia.app.R
import com.privetia.app.model.RankingItemBean

class SearchHotKeyAdapter(mData: MutableList<RankingItemBean>) :
    BaseQuickAdapter<RankingItemBean, BaseViewHolder>(R.layout.adapter_search_item, mData) {

    override fun convert(holder: BaseViewHolder, item: RankingItemBean) {
        val titleTv = holder.getView<TextView>(R.id.titleTv)
        holder.setText(R.id.titleTv, item.word)
        val drawable: Drawable = context.resources.getDrawable(R.drawable.ic_search_hot)
        // setCompoundDrawables draws with the bounds the drawable already has, so they are set to
        // its minimum size here; a fresh drawable is loaded on every bind.
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        when (holder.layoutPosition) {
            0, 1, 2 -> {
                titleTv.setTextColor(ContextCompat.getColor(context, R.color.color_ffc267))
                titleTv.setBackgroundResource(R.drawable.shape_search_key_yellow_bg)
                titleTv.setCompoundDrawables(null, null, drawable, null)
            }
            else -> {
                titleTv.setTextColor(Color.parseColor("#e6ffffff"))
                titleTv.setBackgroundResource(R.drawable.shape_search_key_bg)
                titleTv.setCompoundDrawables(null, null, null, null)
            }
        }
    }
}

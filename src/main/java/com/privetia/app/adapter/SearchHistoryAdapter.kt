/*
 * Shows each search-history string as a tag, with a fixed text color and the shape_search_key_bg
 * background set again on every bind.
 */
package com.privetia.app.adapter

import android.graphics.Color
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.privetia.app.R

class SearchHistoryAdapter(mData: MutableList<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.adapter_search_item, mData) {

    override fun convert(holder: BaseViewHolder, item: String) {
        val titleTv = holder.getView<TextView>(R.id.titleTv)
        holder.setText(R.id.titleTv, item)
        titleTv.setTextColor(Color.parseColor("#e6ffffff"))
        titleTv.setBackgroundResource(R.drawable.shape_search_key_bg)
    }

}

/*
 * Lists strings and gives the row at index defItem a highlighted background and every other row a
 * transparent one.
 */
package com.privetia.app.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.privetia.app.R

class ScreenAdapter(mData: MutableList<String>, var defItem: Int = 0) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.adapter_screen, mData) {

    override fun convert(holder: BaseViewHolder, item: String) {
        val titleTv = holder.getView<TextView>(R.id.titleTv)
        titleTv.text = item
        // With defItem set to -1, no background is written, so recycled rows keep whatever
        // background they last had.
        if (defItem != -1){
            if (defItem == holder.layoutPosition) {
                titleTv.setBackgroundResource(R.drawable.shape_comment_screen_item_bg)
            } else {
                titleTv.setBackgroundResource(R.color.transparent)
            }
        }
    }

    /**
     * Rebinds every row so the old highlight is cleared and the new one drawn.
     */
    fun setDefSelect(position: Int) {
        defItem = position
        notifyDataSetChanged()
    }
}

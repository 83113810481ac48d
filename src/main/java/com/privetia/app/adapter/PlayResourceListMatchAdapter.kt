package com.privetia.app.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.privetia.app.R
import com.privetia.app.model.PlayResourceListBean

/**
 * Play resource rows; select is the current row, marked with the selected icon.
 */
class PlayResourceListMatchAdapter(items: MutableList<PlayResourceListBean>, position: Int, var pointType: Int) :
    BaseQuickAdapter<PlayResourceListBean, BaseViewHolder>(R.layout.item_play_resource, items) {

    /**
     * Row index of the selected resource; the constructor's position is the starting one.
     */
    var select = position

    override fun convert(holder: BaseViewHolder, item: PlayResourceListBean) {
        holder.setText(R.id.tv_res_name, item.name)
        // GONE is set as well, because a recycled view keeps the previous row's visibility.
        holder.getView<ImageView>(R.id.iv_res_selected).visibility =
            if (select == holder.layoutPosition) View.VISIBLE else View.GONE
    }

    // A JVM name of its own: the property's setter is already setSelect(int).
    @JvmName("setSelectPosition")
    fun setSelect(pos: Int) {
        // Only stores the index; the caller must notify the adapter for rows to redraw.
        select = pos
    }
}

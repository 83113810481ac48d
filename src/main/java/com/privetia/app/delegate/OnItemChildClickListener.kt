package com.privetia.app.delegate

/**
 * Taps on a row's player parts, reported by the row's adapter position.
 */
interface OnItemChildClickListener {
    fun onItemChildClick(position: Int)

    fun onItemPlayClick(position: Int)
}

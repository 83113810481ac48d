package com.privetia.app.ui.social.interfaces

/**
 * state is 1 for liked and 0 for not liked.
 */
interface OnLikeClickListener {
    fun onLikeClicked(postId: Int, state: Int)

    fun onClickShared()
}

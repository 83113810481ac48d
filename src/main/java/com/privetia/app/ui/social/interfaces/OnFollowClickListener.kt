package com.privetia.app.ui.social.interfaces

/**
 * state is 1 for followed and 0 for not followed.
 */
interface OnFollowClickListener {
    fun onFollowClicked(userId: String, state: Int)

    fun loginStatusChange()
}

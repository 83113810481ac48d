/*
 * A play resource row holding only its name, which defaults to empty.
 */
package com.privetia.app.model

data class PlayResourceListBean(val name: String = "")

package com.privetia.app.utils.config

import com.privetia.app.model.social.Post

// Adapter position of the last opened post.
var CLICK_POSITION = -1

// The post last opened in detail.
var POST: Post? = null

/**
 * A compile-time constant; unlike the route lines, it never follows the line selected at run time.
 */
const val HELP_URL = "https://help.example.com/help"

// Standby route lines; the first one is the default selection.
val STANDBY_CONFIGURL: List<String> = listOf(
    "https://line1.example.com/",
    "https://line2.example.com/",
    "https://line3.example.com/"
)

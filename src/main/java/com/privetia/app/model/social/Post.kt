/*
 * Models a feed post with its author, optional ad details and media files. Every field has a
 * default. Counts are kept as text. The like and follow flags and the comment and like counts are
 * var, so a post can be changed in place.
 */
package com.privetia.app.model.social

import java.io.Serializable

/**
 * One feed post; it travels in an Intent, so it and its parts are Serializable.
 */
data class Post(
    val post_id: Int = 0,
    val isAds: Boolean = false,
    val user: PostUser = PostUser(),
    val create_time: String = "",
    var comment_count: String = "0",
    var like_count: String = "0",
    var is_liked: Boolean = false,
    var is_followed: Boolean = false,
    val ads_info: AdsInfo? = null,
    val file_type: String = "",
    val files: List<PostFile> = emptyList(),
    val description: String = "",
    val is_top: Int = 0
) : Serializable {
    /**
     * The media kind comes only from file_type. Any value other than "gif", "video" or "audio"
     * matches none of these three.
     */
    val isGif get() = file_type == "gif"
    val isVideo get() = file_type == "video"
    val isAudio get() = file_type == "audio"
}

/**
 * The post's author; id is text and defaults to "0".
 */
data class PostUser(val id: String = "0", val nickname: String = "", val avatar: String? = null, val level: String? = null) : Serializable

data class AdsInfo(
    val profile_text: String = "",
    val title: String = "",
    val description: String = "",
    val btn_text: String = "",
    val icon: String? = null,
    val jump_url: String? = null
) : Serializable

/**
 * One media file; sizes and duration are text, and resourceURL may be null.
 */
data class PostFile(
    val resourceURL: String? = null,
    val width: String = "",
    val height: String = "",
    val thumbnail: String = "",
    val duration: String = ""
) : Serializable

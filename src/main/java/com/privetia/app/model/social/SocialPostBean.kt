/*
 * A list of posts, empty by default; MainActivity saves its feed in this form.
 */
package com.privetia.app.model.social

data class SocialPostBean(val list: List<Post> = emptyList())

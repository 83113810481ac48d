/*
 * Point counts for unlocking a movie; each one defaults to 0.
 */
package com.privetia.app.model

data class MovieUnlockRequiredBean(val points_needed: Int = 0, val points_required: Int = 0, val current_points: Int = 0)

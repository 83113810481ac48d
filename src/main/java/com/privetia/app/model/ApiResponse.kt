package com.privetia.app.model

/**
 * Envelope of every API answer; code 0 is success.
 */
data class ApiResponse<T>(
    val success: Boolean,
    val code: Int,
    val message: String,
    val responseMsg: String,
    val data: T?,
    val time: String
) {
    /**
     * Success is decided by code alone, not by the success field.
     */
    fun isSuccess() = code == 0
}

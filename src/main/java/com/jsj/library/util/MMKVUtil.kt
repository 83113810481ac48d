package com.jsj.library.util

import com.tencent.mmkv.MMKV

/**
 * The "user" store: login state, device id and the API response cache (keyed by request path).
 */
object MMKVUtil {
    private const val KEY_USER_ID = "user_id"
    private const val KEY_DEVICE_ID = "device_id"

    /**
     * Looked up on each access, so MMKV.initialize must have run first, as App.onCreate does.
     */
    private val mmkv: MMKV get() = MMKV.mmkvWithID("user")

    /**
     * Logged in means a non-empty stored user id.
     */
    fun isLogin(): Boolean = userId.isNotEmpty()

    var userId: String
        get() = mmkv.decodeString(KEY_USER_ID, "") ?: ""
        set(value) {
            mmkv.encode(KEY_USER_ID, value)
        }

    var deviceId: String?
        get() = mmkv.decodeString(KEY_DEVICE_ID)
        set(value) {
            mmkv.encode(KEY_DEVICE_ID, value)
        }

    /**
     * A raw read from the user store; null when the key is absent.
     */
    fun getString(key: String): String? = mmkv.decodeString(key)
}

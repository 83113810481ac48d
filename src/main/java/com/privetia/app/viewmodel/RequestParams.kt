package com.privetia.app.viewmodel

import com.jsj.library.ext.Gson
import com.jsj.library.util.MMKVUtil
import com.privetia.app.network.RetrofitClient
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Adds to and returns the same map, not a copy; any device_id or user_id the caller put in is
 * overwritten.
 */
fun getRequestMap(map: MutableMap<String, String>): MutableMap<String, String> = map.withCommonParams()

fun getIMRequestMap(map: MutableMap<String, Any>): MutableMap<String, Any> = map.withCommonParams()

/** Adds the params sent with every request. */
private fun <M : MutableMap<String, in String>> M.withCommonParams(): M = apply {
    // A null device id goes out as an empty string, so the key is always present.
    this["device_id"] = MMKVUtil.deviceId ?: ""
    this["user_id"] = MMKVUtil.userId
}

fun getRequestBody(map: Map<String, String>): RequestBody =
    Gson.gson.toJson(map).toRequestBody("application/json; charset=utf-8".toMediaType())

fun showToast(msg: String) = com.jsj.library.util.showToast(msg)

/**
 * Fetches the image (blocking) and returns the text carried after its image data: after the IEND
 * chunk of a PNG, after the last end marker of a JPEG. Null when the fetch fails or no text follows.
 */
fun String.loadBitmapUrl(): String? {
    // The call is synchronous; a failed call, an exception or a missing body all end in null.
    val bytes = try {
        RetrofitClient.baseClient.newCall(Request.Builder().url(this).build()).execute().use { response ->
            if (!response.isSuccessful) return null
            response.body?.bytes()
        }
    } catch (e: Exception) {
        null
    } ?: return null
    // One char a byte, so the markers are found at their byte offsets.
    val raw = String(bytes, Charsets.ISO_8859_1)
    // Any other format, or a missing end marker, gives null.
    val start = when {
        // After the IEND chunk type come its 4 CRC bytes.
        raw.startsWith("\u0089PNG") -> raw.indexOf("IEND").takeIf { it >= 0 }?.plus(8)
        // The end marker is two bytes (FF D9), so the text starts 2 past it; the last one is taken
        // because the same two bytes can occur earlier in the file.
        raw.startsWith("\u00FF\u00D8") -> raw.lastIndexOf("\u00FF\u00D9").takeIf { it >= 0 }?.plus(2)
        else -> null
    } ?: return null
    // Nothing after the marker means no text.
    if (start >= bytes.size) return null
    // Trailing text that is only whitespace counts as none.
    return String(bytes, start, bytes.size - start, Charsets.UTF_8).trim().ifEmpty { null }
}

package com.privetia.app.viewmodel

import com.jsj.library.ext.Gson
import com.jsj.library.util.MMKVUtil
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

private val imageClient = OkHttpClient()

private val PNG_END = "IEND".toByteArray(Charsets.US_ASCII)
private val JPEG_END = byteArrayOf(0xFF.toByte(), 0xD9.toByte())

/** Adds the params sent with every request. */
fun getRequestMap(map: MutableMap<String, String>): MutableMap<String, String> {
    map["device_id"] = MMKVUtil.deviceId ?: ""
    map["user_id"] = MMKVUtil.userId
    return map
}

fun getIMRequestMap(map: MutableMap<String, Any>): MutableMap<String, Any> {
    map["device_id"] = MMKVUtil.deviceId ?: ""
    map["user_id"] = MMKVUtil.userId
    return map
}

fun getRequestBody(map: Map<String, String>): RequestBody =
    Gson.gson.toJson(map).toRequestBody("application/json; charset=utf-8".toMediaType())

fun showToast(msg: String) = com.jsj.library.util.showToast(msg)

/**
 * Fetches the image (blocking) and returns the text carried after its image data: after the IEND
 * chunk of a PNG, after the last end marker of a JPEG. Null when the fetch fails or no text follows.
 */
fun String.loadBitmapUrl(): String? {
    val bytes = try {
        imageClient.newCall(Request.Builder().url(this).build()).execute().use { response ->
            if (!response.isSuccessful) return null
            response.body?.bytes()
        }
    } catch (e: Exception) {
        null
    } ?: return null
    val start = when {
        bytes.startsWith(byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte())) -> {
            val index = bytes.indexOf(PNG_END)
            if (index < 0) return null
            index + PNG_END.size + 4 // chunk type, then its CRC
        }
        bytes.startsWith(byteArrayOf(0xFF.toByte(), 0xD8.toByte())) -> {
            val index = bytes.lastIndexOf(JPEG_END)
            if (index < 0) return null
            index + JPEG_END.size
        }
        else -> return null
    }
    if (start >= bytes.size) return null
    return String(bytes, start, bytes.size - start, Charsets.UTF_8).trim().ifEmpty { null }
}

private fun ByteArray.startsWith(prefix: ByteArray): Boolean =
    size >= prefix.size && prefix.indices.all { this[it] == prefix[it] }

private fun ByteArray.matchesAt(pattern: ByteArray, at: Int): Boolean =
    pattern.indices.all { this[at + it] == pattern[it] }

private fun ByteArray.indexOf(pattern: ByteArray): Int =
    (0..size - pattern.size).firstOrNull { matchesAt(pattern, it) } ?: -1

private fun ByteArray.lastIndexOf(pattern: ByteArray): Int =
    (size - pattern.size downTo 0).firstOrNull { matchesAt(pattern, it) } ?: -1

/*
 * Reads a URL or path's extension and title after dropping any fragment and query, and parses
 * integers with 0 as the fallback.
 */
package com.jsj.library.ext

private val IMAGE_EXTENSIONS = setOf("png", "jpg", "jpeg", "gif", "webp", "bmp")

private fun String.urlPath(): String = substringBefore('#').substringBefore('?')

/**
 * For example "a/b.JPG?x=1" gives "JPG", and a last segment without a dot gives "".
 */
private fun String.extension(): String = urlPath().substringAfterLast('/').substringAfterLast('.', "")

fun String.isValid(): Boolean = extension().equals("txt", ignoreCase = true)

fun String.isBitmapType(): Boolean = extension().lowercase() in IMAGE_EXTENSIONS

fun String?.extractTitle(): String? = this?.urlPath()?.substringAfterLast('/')?.substringBeforeLast('.')

fun String.toSafeInt(): Int = toIntOrNull() ?: 0

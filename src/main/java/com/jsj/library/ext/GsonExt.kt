/*
 * Turns any value, null included, into JSON text through one shared Gson instance.
 */
package com.jsj.library.ext

object Gson {
    val gson: com.google.gson.Gson = com.google.gson.Gson()
}

@JvmName("anyToJson")
fun Any?.toJson(): String = Gson.gson.toJson(this)

fun toJson(any: Any?): String = Gson.gson.toJson(any)

/*
 * Serializes any value to JSON text through the shared Gson from GsonExt.
 */
package com.jsj.library.util

import com.jsj.library.ext.Gson

object GsonUtil {
    fun gsonToString(obj: Any?): String = Gson.gson.toJson(obj)
}

/*
 * An exception carrying a numeric error code; errorMsg also serves as its message.
 */
package com.jsj.library.network

class AppException(val errorCode: Int, val errorMsg: String, cause: Throwable? = null) : Exception(errorMsg, cause)

package com.privetia.app.ext

import androidx.lifecycle.viewModelScope
import com.jsj.library.base.viewmodel.BaseViewModel
import com.jsj.library.network.AppException
import com.jsj.library.util.showToast
import com.privetia.app.model.ApiResponse
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Runs block in viewModelScope: data of a success code goes to success, anything else to error as
 * an AppException (also shown as a toast when isShowErrorToast).
 */
fun <T> BaseViewModel.request(
    block: suspend () -> ApiResponse<T>,
    success: (T) -> Unit,
    error: (AppException) -> Unit = {},
    isShowDialog: Boolean = false,
    isShowErrorToast: Boolean = true
): Job {
    // Wraps error so the toast comes before the caller's handler, for thrown exceptions and error
    // codes alike.
    val onError = { e: AppException ->
        if (isShowErrorToast) showToast(e.errorMsg)
        error(e)
    }
    // An error code becomes AppException(code, first non-empty of responseMsg or message, else
    // "").
    return requestAndCode(block, success, { onError(AppException(it.code, it.errorText())) }, onError, isShowDialog)
}

/**
 * Like request, but a response with an error code goes whole to errorCode.
 */
fun <T> BaseViewModel.requestAndCode(
    block: suspend () -> ApiResponse<T>,
    success: (T) -> Unit,
    errorCode: (ApiResponse<T>) -> Unit,
    error: (AppException) -> Unit,
    isShowDialog: Boolean = false
): Job = viewModelScope.launch {
    // viewModelScope runs on the main thread, so value can be set directly.
    if (isShowDialog) loadingChange.value = true
    val response = try {
        block()
    } catch (e: CancellationException) {
        // Cancellation is rethrown so the coroutine ends instead of reporting an error.
        throw e
    } catch (e: Exception) {
        // Thrown failures get code -1; the message falls back to toString() when null.
        error(AppException(-1, e.message ?: e.toString(), e))
        return@launch
    } finally {
        // The dialog closes on success, on failure and on cancellation alike.
        if (isShowDialog) loadingChange.value = false
    }
    if (response.isSuccess()) {
        // data may be null even with code 0; the cast passes that null through.
        @Suppress("UNCHECKED_CAST")
        success(response.data as T)
    } else {
        errorCode(response)
    }
}

// Gson may leave the message fields null, so both are read as nullable.
private fun ApiResponse<*>.errorText(): String =
    listOf<String?>(responseMsg, message).firstOrNull { !it.isNullOrEmpty() } ?: ""

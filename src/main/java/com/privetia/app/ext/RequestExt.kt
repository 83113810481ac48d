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
): Job = viewModelScope.launch {
    val onError = { e: AppException ->
        if (isShowErrorToast) showToast(e.errorMsg)
        error(e)
    }
    val response = try {
        load(isShowDialog, block)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        onError(e.toAppException())
        return@launch
    }
    if (response.isSuccess()) {
        @Suppress("UNCHECKED_CAST")
        success(response.data as T)
    } else {
        onError(AppException(response.code, response.errorText()))
    }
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
    val response = try {
        load(isShowDialog, block)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        error(e.toAppException())
        return@launch
    }
    if (response.isSuccess()) {
        @Suppress("UNCHECKED_CAST")
        success(response.data as T)
    } else {
        errorCode(response)
    }
}

private suspend fun <T> BaseViewModel.load(isShowDialog: Boolean, block: suspend () -> ApiResponse<T>): ApiResponse<T> {
    if (isShowDialog) loadingChange.value = true
    try {
        return block()
    } finally {
        if (isShowDialog) loadingChange.value = false
    }
}

private fun Exception.toAppException() = AppException(-1, message ?: toString(), this)

// Gson may leave the message fields null, so both are read as nullable.
private fun ApiResponse<*>.errorText(): String =
    listOf<String?>(responseMsg, message).firstOrNull { !it.isNullOrEmpty() } ?: ""

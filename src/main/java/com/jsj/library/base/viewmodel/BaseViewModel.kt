package com.jsj.library.base.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Base for view models whose requests may show a loading dialog through loadingChange.
 */
open class BaseViewModel : ViewModel() {
    // true while a request that asked for the loading dialog runs
    val loadingChange = MutableLiveData<Boolean>()
}

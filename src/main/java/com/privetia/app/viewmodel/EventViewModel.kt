/*
 * Holds one LiveData flag, which a completed sign-in sets to true.
 */
package com.privetia.app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class EventViewModel : ViewModel() {
    val refreshHistoryLogin = MutableLiveData<Boolean>()
}

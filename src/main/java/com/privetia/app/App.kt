package com.privetia.app

import android.app.Application
import com.jsj.library.util.MMKVUtil
import com.jsj.library.util.appContext
import com.privetia.app.utils.CacheUtil
import com.privetia.app.viewmodel.EventViewModel
import com.tencent.mmkv.MMKV
import java.util.UUID

class App : Application() {
    override fun onCreate() {
        super.onCreate()
        // MMKV must be ready before the deviceId read below and before CacheUtil runs.
        MMKV.initialize(this)
        appContext = this
        // Made once, on the first start; later starts keep it.
        if (MMKVUtil.deviceId.isNullOrEmpty()) MMKVUtil.deviceId = UUID.randomUUID().toString()
        CacheUtil.setRouterData()
    }

    companion object {
        /**
         * Lazy: one EventViewModel for the whole process, tied to no screen's lifecycle.
         */
        val eventViewModelInstance: EventViewModel by lazy { EventViewModel() }

        // The choice is stored as "true"/"false" text, so a stored value of either kind is found.
        fun isInitUnlockKey(movieId: String): Boolean =
            MMKV.mmkvWithID("cache").decodeString(autoUnlockKey(movieId)) != null

        fun saveAutoUnlock(movieId: String, auto: Boolean) {
            MMKV.mmkvWithID("cache").encode(autoUnlockKey(movieId), auto.toString())
        }

        /**
         * One key per movie in the "cache" store, shared by the read and the write above.
         */
        private fun autoUnlockKey(movieId: String) = "auto_unlock_$movieId"
    }
}

/*
 * Issues the app's user-account requests through the shared request helpers and publishes each
 * decoded reply into its own LiveData field for observers. These requests cover the tourist token,
 * rule text, share info, invite counts and lists, notices, points flow, user info and daily tasks.
 * Each method collects its parameters in a map, then passes it to getRequestMap, getIMRequestMap
 * or getRequestBody before calling api. Some success handlers also write to CacheUtil before they
 * post. getUrl fetches a UrlBean from an arbitrary URL and falls back to the last cached UrlBean
 * whenever a fetch fails.
 */
package com.privetia.app.viewmodel

import android.net.Uri
import androidx.lifecycle.MutableLiveData
import com.google.gson.reflect.TypeToken
import com.jsj.library.base.viewmodel.BaseViewModel
import com.jsj.library.ext.Gson
import com.jsj.library.ext.isBitmapType
import com.jsj.library.ext.isValid
import com.jsj.library.ext.toJson
import com.jsj.library.network.AppException
import com.jsj.library.util.GsonUtil
import com.jsj.library.util.LogUtil
import com.jsj.library.util.MMKVUtil
import com.privetia.app.ext.request
import com.privetia.app.ext.requestAndCode
import com.privetia.app.model.DailyTaskBean
import com.privetia.app.model.RefreshTokenBean
import com.privetia.app.model.RichTextBean
import com.privetia.app.model.ShareInfoBean
import com.privetia.app.model.UrlBean
import com.privetia.app.model.UserFlowBean
import com.privetia.app.model.UserInfoBean
import com.privetia.app.model.UserInviteBean
import com.privetia.app.network.api
import com.privetia.app.network.RetrofitClient
import com.privetia.app.utils.CacheUtil
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UserViewModel : BaseViewModel() {
    /**
     * Set only by requestToekn, with the tourist-login reply.
     */
    val tokenResult = MutableLiveData<RefreshTokenBean>()
    /**
     * Both rule types write here, so observers can tell an invite reply from an integral reply
     * only by which request they made last.
     */
    val richTextResult = MutableLiveData<RichTextBean>()//返回的权益规则基础数据
    val shareInfoResult = MutableLiveData<ShareInfoBean>()//返回的分享数据
    val shareInfoResult2 = MutableLiveData<ShareInfoBean>()//返回的分享数据
    val userInviteResult = MutableLiveData<UserInviteBean>()//返回的邀请列表数据
    /**
     * Same endpoint and type as userInviteResult; the act value "count" versus "list" decides
     * which of the two fields is filled.
     */
    val userInviteCount = MutableLiveData<UserInviteBean>()//返回邀请数量数据
    /**
     * Filled by requestFlowCount; its total is also copied into the cached user bean as integral.
     */
    val userFlowCount = MutableLiveData<UserFlowBean>()//返回的积分流水数量
    val userFlowList = MutableLiveData<UserFlowBean>()//返回的积分流水详情

    var noticeListResult = MutableLiveData<List<String>>()//返回邀请公告
    var userInfoData = MutableLiveData<UserInfoBean>()//返回用户信息
    var dailyTaskData = MutableLiveData<List<DailyTaskBean>>()//返回每日任务列表

    /**
     * Sends an empty parameter map and forwards the caller's error callback; both trailing flags
     * are false.
     */
    fun requestToekn(error: (AppException) -> Unit = {}) {
        val requestParam = mutableMapOf<String, String>()
        request(
            {
                api.requestTouristLogin(getRequestMap(requestParam))
            }, {
                tokenResult.value = it
            }, error, false, false
        )
    }

    /**
     * Only "invite" and "integral" start a request; any other type string does nothing and posts
     * nothing.
     */
    fun requestRulesData(type: String) {
        when (type) {
            "invite" -> {
                val requestParam = mutableMapOf<String, String>()
                request(
                    {
                        api.getInviteRules(getRequestMap(requestParam))
                    }, {
                        richTextResult.value = it
                    }, {}, false
                )
            }
            "integral" -> {
                val requestParam = mutableMapOf<String, String>()
                request(
                    {
                        api.getIntegralRules(getRequestMap(requestParam))
                    }, {
                        richTextResult.value = it
                    }, {}, false
                )
            }
        }
    }

    /**
     * With isReload true, a success triggers one more call with qr_create 2. That call keeps the
     * default isReload false, so the chain stops there. For example, (1, true) posts the reply for
     * 1, then the reply for 2, both into shareInfoResult.
     */
    fun requestShareInfoData(qr_create: Int, isReload: Boolean = false) {
        // The map is typed Any so the Int can go in unchanged, and it goes through getIMRequestMap
        // rather than getRequestMap.
        val requestParam = mutableMapOf<String, Any>()
        requestParam["qr_create"] = qr_create
        request(
            { api.getShareInfo(getIMRequestMap(requestParam)) },
            {
                shareInfoResult.value = it
                if (isReload) {
                    requestShareInfoData(2)
                }
            },
            {},
            false
        )
    }

    //请求邀请数量数据
    fun requestInviteDetailsFlowCount() {
        val requestParam = mutableMapOf<String, String>()
        requestParam["act"] = "count"
        request(
            { api.getInviteDetails(getRequestMap(requestParam)) },
            {
                userInviteCount.value = it
            },
            {},
            false
        )
    }

    fun requestInviteReport(invite_code: String, invite_sign: String) {
        val requestParam = mutableMapOf<String, String>()
        requestParam["invite_code"] = invite_code
        requestParam["invite_sign"] = invite_sign
        // A missing device id is sent as an empty string rather than left out.
        requestParam["device_id"] = MMKVUtil.deviceId ?: ""
        // The success callback is empty, and the error and dialog arguments keep request's
        // defaults.
        request(
            {
                api.requestInviteReport(getRequestBody(requestParam))
            }, {}
        )
    }

    private fun requestInviteDetails(page: Int, pageSize: Int) {
        val requestParam = mutableMapOf<String, String>()
        // Page and pageSize travel as strings because the map holds strings only.
        requestParam["page"] = page.toString()
        requestParam["pageSize"] = pageSize.toString()
        requestParam["act"] = "list"
        request(
            {
                api.getInviteDetails(getRequestMap(requestParam))
            }, {
                userInviteResult.value = it
            }, {}, false
        )
    }

    /**
     * The public entry point for invite pages; it delegates to the private list request.
     */
    fun requestInviteList(page: Int, pageSize: Int) {
        requestInviteDetails(page, pageSize)
    }

    //请求公告
    fun requestInviteNotice() {
        val requestParam = mutableMapOf<String, String>()
        request(
            {
                api.getInviteNotices(getRequestMap(requestParam))
            }, {
                noticeListResult.value = it
            }, {}, false
        )
    }

    ///请求积分流水数量数据
    fun requestFlowCount() {
        val requestParam = mutableMapOf<String, String>()
        requestParam["act"] = "count"
        request(
            { api.getFlow(getRequestMap(requestParam)) },
            {
                // When no user bean is cached, the safe call skips the integral update, yet
                // setUserBean still runs with whatever gsonToString returns for null. The cache is
                // written before posting, so observers reading CacheUtil see the new total.
                val userBean = CacheUtil.getUserBean()
                userBean?.integral = it.total
                CacheUtil.setUserBean(GsonUtil.gsonToString(userBean))
                userFlowCount.value = it

            },
            {},
            false
        )
    }

    //请求积分流水数据
    fun requestFlowList(page: Int, pageSize: Int) {
        val requestParam = mutableMapOf<String, String>()
        requestParam["act"] = "list"
        requestParam["page"] = page.toString()
        requestParam["pageSize"] = pageSize.toString()
        request(
            {
                api.getFlow(getRequestMap(requestParam))
            }, {
                userFlowList.value = it
            }, { userFlowList.value = null }, false
        )
    }

    ///请求用户信息评估
    fun requestUserInfoData(isShowDialog: Boolean = true) {
        val requestParam = mutableMapOf<String, String>()
        // requestAndCode takes two failure callbacks. The first reads responseMsg and the second
        // reads errorMsg, and each becomes a toast. The user bean is cached as JSON before it is
        // posted.
        requestAndCode(
            {
                api.getUserInfo(getRequestMap(requestParam))
            }, {
                CacheUtil.setUserBean(it.toJson())
                userInfoData.value = it
            }, {
                showToast(it.responseMsg)
            }, {
                showToast(it.errorMsg)
            }, isShowDialog
        )
    }

    suspend fun doGetAddRoute(url: String): String {
        val uri = Uri.parse(url)
        val subUrl = "${uri.scheme}://${uri.host}"
        return RetrofitClient.create(subUrl, 1).doGetAddRoute(url)
    }

    suspend fun getUrl(
        baseUrl: String,
        url: String,
        onSuccess: (bean: UrlBean) -> Unit,
        onError: (e: Exception) -> Unit
    ) {
        // There are three branches: isValid, isBitmapType and everything else. In all three, a
        // failure other than cancellation falls back to CacheUtil.getUserSelectBean and calls
        // onSuccess with it, or onError if nothing is cached. A cancellation is printed and
        // neither callback runs.
        try {
            if (url.isValid()) {
                try {
                    val html = RetrofitClient.create(baseUrl, 1).doGet(url)
                    val data = withContext(Dispatchers.IO) { html }
                    val urlBean = Gson.gson.fromJson<UrlBean>(data, object : TypeToken<UrlBean>() {}.type)
                    LogUtil.d("urlBean => ${urlBean.toJson()}")
                    // Each parsed bean is stored here, and the fallback paths read it back.
                    CacheUtil.setUserSelectBean(urlBean.toJson())
                    onSuccess(urlBean)
                } catch (e: CancellationException) {
                    e.printStackTrace()
                } catch (e: Exception) {
                    //获取缓存检测
                    val userBean = CacheUtil.getUserSelectBean()
                    if (userBean != null) {
                        onSuccess(userBean)
                    } else {
                        onError(e)
                    }
                }
            } else if (url.isBitmapType()) {
                try {
                    // Runs loadBitmapUrl on the IO dispatcher and expects JSON text back.
                    val data = withContext(Dispatchers.IO) { url.loadBitmapUrl() }
                    // A null result goes straight to onError and returns without checking the
                    // cache, unlike the exception paths.
                    if (data == null) {
                        onError(Exception("image failed"))
                        return
                    }
                    val urlBean = Gson.gson.fromJson<UrlBean>(data, object : TypeToken<UrlBean>() {}.type)
                    LogUtil.d("urlBean => ${urlBean.toJson()}")
                    CacheUtil.setUserSelectBean(urlBean.toJson())
                    onSuccess(urlBean)
                } catch (e: CancellationException) {
                    e.printStackTrace()
                } catch (e: Exception) {
                    //获取缓存检测
                    val userBean = CacheUtil.getUserSelectBean()
                    if (userBean != null) {
                        onSuccess(userBean)
                    } else {
                        onError(e)
                    }
                }
            } else {
                try {
                    val result = RetrofitClient.create(baseUrl, 1).doGet(url)
                    val urlBean = Gson.gson.fromJson<UrlBean>(result, object : TypeToken<UrlBean>() {}.type)
                    LogUtil.d("urlBean => ${urlBean.toJson()}")
                    CacheUtil.setUserSelectBean(urlBean.toJson())
                    onSuccess(urlBean)
                } catch (e: CancellationException) {
                    e.printStackTrace()
                } catch (e: Exception) {
                    //获取缓存检测
                    val userBean = CacheUtil.getUserSelectBean()
                    if (userBean != null) {
                        onSuccess(userBean)
                    } else {
                        onError(e)
                    }
                }
            }
        } catch (e: CancellationException) {
            e.printStackTrace()
        } catch (e: Exception) {
            //获取缓存检测
            val userBean = CacheUtil.getUserSelectBean()
            if (userBean != null) {
                onSuccess(userBean)
            } else {
                onError(e)
            }
        }
    }

    //请求积分任务
    fun requestUserDailyTasks(isShowDialog: Boolean = false) {
        // The dialog is off by default, unlike requestUserInfoData.
        val requestParam = mutableMapOf<String, String>()
        request(
            {
                api.getUserDailyTasks(getRequestMap(requestParam))
            }, {
                dailyTaskData.value = it
            }, {
                // On failure, an empty list is posted, so observers clear the tasks they show
                // rather than keep stale ones.
                dailyTaskData.value = arrayListOf()
            }, isShowDialog
        )
    }

}

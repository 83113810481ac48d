/*
 * Robolectric tests that run UserViewModel's requests against a local MockWebServer, whose address
 * setUp stores as the route pair. Each test queues replies, calls the view model, waits with
 * until() for a LiveData value or callback, then checks each request's path and JSON body with
 * body(). Requests are taken in the order they were sent, so body() calls must follow the order of
 * the calls before them.
 */
package com.privetia.app.viewmodel

import android.os.Looper
import androidx.lifecycle.viewModelScope
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.jsj.library.ext.toJson
import com.jsj.library.network.AppException
import com.jsj.library.util.MMKVUtil
import com.privetia.app.model.DailyTaskBean
import com.privetia.app.model.UrlBean
import com.privetia.app.utils.CacheUtil
import com.tencent.mmkv.MMKV
import java.util.concurrent.TimeUnit.MILLISECONDS
import java.util.concurrent.TimeUnit.SECONDS
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class UserViewModelTest {
    private val server = MockWebServer()
    private val vm = UserViewModel()

    @Before fun setUp() {
        server.start()
        CacheUtil.setRoutePair(toJson(Pair("name", server.url("/").toString())))
    }

    @After fun tearDown() = server.shutdown()

    /**
     * Builds a success envelope with code 0. Data is spliced in raw, so it may be an object, an
     * array or null.
     */
    private fun ok(data: String) =
        MockResponse().setBody("""{"success":true,"code":0,"message":"","responseMsg":"","data":$data,"time":""}""")

    /**
     * Builds a failure envelope with code 7 in which only responseMsg carries msg, so tests can
     * tell which field becomes the error text.
     */
    private fun fail(msg: String) =
        MockResponse().setBody("""{"success":false,"code":7,"message":"m","responseMsg":"$msg","data":null,"time":""}""")

    /**
     * Polls every 10 ms and idles the main looper each time so that main-thread posts get
     * delivered. After 10 s, check throws IllegalStateException.
     */
    private fun until(cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!cond()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    private fun body(path: String): JsonObject {
        // Waits up to 5 s for the next recorded request; a missing one fails at the !!.
        val r = server.takeRequest(5, SECONDS)!!
        assertEquals(path, r.path)
        return JsonParser.parseString(r.body.readUtf8()).asJsonObject
    }

    @Test fun tokenAndRules() {
        MMKVUtil.userId = "u1"
        server.enqueue(ok("{}"))
        vm.requestToekn()
        until { vm.tokenResult.value != null }
        val sent = body("/api/v1/user/tourist_login")
        assertEquals(listOf(MMKVUtil.deviceId, "u1"), listOf(sent["device_id"].asString, sent["user_id"].asString))
        assertTrue(MMKVUtil.deviceId!!.isNotEmpty())
        var err: AppException? = null
        server.enqueue(fail("denied"))
        // A failure handled by the callback arrives with code 7 and the responseMsg text, and
        // shows no toast.
        vm.requestToekn { err = it }
        until { err != null }
        assertEquals(7 to "denied", err!!.errorCode to err!!.errorMsg)
        assertNull(ShadowToast.getTextOfLatestToast())
        // Consumes the failed login so that the next body() reads the rules requests.
        body("/api/v1/user/tourist_login")
        for (type in listOf("invite", "integral")) {
            vm.richTextResult.value = null
            server.enqueue(ok("{}"))
            vm.requestRulesData(type)
            until { vm.richTextResult.value != null }
            body("/api/v1/rules/$type")
        }
        vm.requestRulesData("vip")
        // For the "vip" type, no request reaches the server within 300 ms.
        assertNull(server.takeRequest(300, MILLISECONDS))
    }

    @Test fun shareInfoReloadsOnce() {
        // Three replies are queued, but only two requests must arrive. With isReload the first
        // sends qr_create 1 and a second follows with qr_create 2, setting shareInfoResult twice.
        repeat(3) { server.enqueue(ok("{}")) }
        var sets = 0
        vm.shareInfoResult.observeForever { sets++ }
        vm.requestShareInfoData(1, isReload = true)
        until { sets == 2 }
        assertEquals(1, body("/api/v1/user/share_info")["qr_create"].asInt)
        assertEquals(2, body("/api/v1/user/share_info")["qr_create"].asInt)
        assertNull(server.takeRequest(300, MILLISECONDS))
        // Flushes pending main-thread work so that a late third value would be counted.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, sets)
    }

    @Test fun inviteCountListAndReport() {
        val path = "/api/v1/user/invite/details"
        server.enqueue(ok("{}"))
        vm.requestInviteDetailsFlowCount()
        until { vm.userInviteCount.value != null }
        assertEquals("count", body(path)["act"].asString)
        assertNull(vm.userInviteResult.value)
        server.enqueue(ok("{}"))
        vm.requestInviteList(3, 20)
        until { vm.userInviteResult.value != null }
        val list = body(path)
        assertEquals(listOf("list", "3", "20"), listOf("act", "page", "pageSize").map { list[it].asString })
        // The report gets null data. The main thread's uncaught-exception handler is swapped so
        // that any exception from handling it is captured and asserted absent.
        server.enqueue(ok("null"))
        val main = Thread.currentThread()
        val handler = main.uncaughtExceptionHandler
        var crash: Throwable? = null
        main.setUncaughtExceptionHandler { _, e -> crash = e }
        vm.requestInviteReport("C1", "S1")
        assertEquals(
            JsonParser.parseString("""{"invite_code":"C1","invite_sign":"S1","device_id":"${MMKVUtil.deviceId}"}"""),
            body("/api/v1/user/invite/report")
        )
        // Waits until the view model scope has no child jobs, that is, until the report coroutine
        // has finished.
        until { vm.viewModelScope.coroutineContext.job.children.none() }
        main.uncaughtExceptionHandler = handler
        assertNull(crash)
    }

    @Test fun noticesAndFlow() {
        server.enqueue(ok("""["a","b"]"""))
        vm.requestInviteNotice()
        until { vm.noticeListResult.value != null }
        assertEquals(listOf("a", "b"), vm.noticeListResult.value)
        body("/api/v1/user/invite/notices")
        CacheUtil.setUserBean("""{"integral":1}""")
        val seen = mutableListOf<Int?>()
        // The observer reads the cached user bean when the count arrives. Seeing 42 there shows
        // the total is written into the bean's integral before observers are told.
        vm.userFlowCount.observeForever { seen += CacheUtil.getUserBean()?.integral }
        server.enqueue(ok("""{"total":42}"""))
        vm.requestFlowCount()
        until { vm.userFlowCount.value != null }
        assertEquals(listOf(42) to 42, seen to vm.userFlowCount.value!!.total)
        assertEquals("count", body("/api/v1/user/integral/flow")["act"].asString)
        server.enqueue(ok("""{"total":5}"""))
        vm.requestFlowList(2, 10)
        until { vm.userFlowList.value != null }
        val list = body("/api/v1/user/integral/flow")
        assertEquals(listOf("list", "2", "10"), listOf("act", "page", "pageSize").map { list[it].asString })
        server.enqueue(fail("x"))
        vm.requestFlowList(3, 10)
        // A failed list request sets userFlowList back to null.
        until { vm.userFlowList.value == null }
    }

    @Test fun userInfoAndDailyTasks() {
        server.enqueue(ok("""{"integral":9}"""))
        vm.requestUserInfoData()
        until { vm.userInfoData.value != null }
        // The fetched user info is saved as the cached user bean, and loading ends set to false.
        assertEquals(9, CacheUtil.getUserBean()!!.integral)
        assertEquals(false, vm.loadingChange.value)
        server.enqueue(fail("请先登录"))
        vm.requestUserInfoData()
        until { ShadowToast.getTextOfLatestToast() != null }
        // Without a callback, the failure's responseMsg is shown as a toast.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast())
        server.enqueue(ok("""[{"title":"签到"}]"""))
        vm.requestUserDailyTasks()
        until { vm.dailyTaskData.value != null }
        assertEquals(listOf(DailyTaskBean("签到")), vm.dailyTaskData.value)
        server.enqueue(MockResponse().setResponseCode(500))
        vm.requestUserDailyTasks()
        // An HTTP 500 gives an empty task list rather than null.
        until { vm.dailyTaskData.value!!.isEmpty() }
    }

    @Test fun getUrlByKind() {
        val cache = MMKV.mmkvWithID("cache")
        val got = mutableListOf<Any>()
        // These bytes are served once followed by "{}" and once alone, to compare a body with JSON
        // after them against one without.
        val png = byteArrayOf(0x89.toByte()) + "PNG\r\n\u001a\n\u0000\u0000\u0000\u0000IEND\u0000\u0000\u0000\u0000".toByteArray()
        server.enqueue(MockResponse().setBody("{}"))
        server.enqueue(MockResponse().setBody(Buffer().write(png + "{}".toByteArray())))
        server.enqueue(MockResponse().setBody(Buffer().write(png)))
        server.enqueue(MockResponse().setBody("{}"))
        server.enqueue(MockResponse().setBody("route text"))
        runBlocking {
            suspend fun get(path: String) =
                vm.getUrl(server.url("/").toString(), server.url(path).toString(), { got += it }, { got += it })
            // Resetting the selected bean to "old" before a fetch shows that the fetch overwrote
            // url_bean with the delivered value.
            CacheUtil.setUserSelectBean("old")
            get("/line.txt")
            assertEquals(got.single().toJson(), cache.decodeString("url_bean"))
            CacheUtil.setUserSelectBean("old")
            get("/line.png")
            // For the .png path, the JSON after the image bytes is what gets stored.
            assertEquals("{}", cache.decodeString("url_bean"))
            get("/blank.png")
            // The first two fetches each added one entry, so got[2] is the error from the image
            // that has no JSON after it.
            assertEquals("image failed", (got[2] as Exception).message)
            get("/config")
            assertEquals(listOf("/line.txt", "/line.png", "/blank.png", "/config"), List(4) { server.takeRequest().path })
            // A path that is neither .txt nor .png still delivers a UrlBean.
            assertEquals(UrlBean::class, got[3]::class)
            assertEquals("route text", vm.doGetAddRoute(server.url("/r.txt").toString()))
        }
    }

    @Test fun getUrlFailureUsesCacheAndCancelIsSilent() {
        var ok = 0
        var err = 0
        server.enqueue(MockResponse().setResponseCode(500))
        server.enqueue(MockResponse().setBody("{}").setHeadersDelay(2, SECONDS))
        CacheUtil.setUserSelectBean("{}")
        runBlocking {
            val url = server.url("/line.txt").toString()
            vm.getUrl(url, url, { ok++ }, { err++ })
            // After the HTTP 500 the success callback runs once, using the cached "{}" bean, and
            // the error callback does not run.
            assertEquals(1 to 0, ok to err)
            // UNDISPATCHED starts getUrl on this thread at once, so its request is sent before the
            // next line; the reply's 2 s delay leaves time to cancel.
            val job = launch(start = CoroutineStart.UNDISPATCHED) { vm.getUrl(url, url, { ok++ }, { err++ }) }
            server.takeRequest()
            // The previous takeRequest drained the failed call's request, so this one waits for
            // the delayed call's request.
            server.takeRequest(5, SECONDS)!!
            job.cancel()
            job.join()
            // Cancelling the waiting call runs neither callback.
            assertEquals(1 to 0, ok to err)
        }
    }
}

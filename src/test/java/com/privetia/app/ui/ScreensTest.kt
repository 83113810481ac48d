/*
 * Robolectric checks of two screens. ImageDetailActivity is started with the intent from newIntent
 * and should load the post image at the given index, with a null model when the index is out of
 * range, and use the given transition name. IntegralTaskActivity sends one POST to daily_tasks on
 * the server chosen by the stored route pair. It lists each task title, or shows the error message
 * and no rows when the response carries an error code.
 */
package com.privetia.app.ui

import android.os.Looper
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jsj.library.ext.toJson
import com.privetia.app.R
import com.privetia.app.model.social.Post
import com.privetia.app.model.social.PostFile
import com.privetia.app.ui.integralgoods.IntegralTaskActivity
import com.privetia.app.ui.social.ImageDetailActivity
import com.privetia.app.utils.CacheUtil
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ScreensTest {
    @Test
    fun imageDetailShowsTheImageAtTheIndexAndNoneOutOfRange() {
        val post = Post(post_id = 3, files = listOf(PostFile("https://img.test/a.jpg"), PostFile("https://img.test/b.jpg")))
        // Index 1 picks the second file. Index 5 is past the two files, so Glide gets a null
        // model.
        for ((index, url) in listOf(1 to "https://img.test/b.jpg", 5 to null)) {
            val intent = ImageDetailActivity.newIntent(RuntimeEnvironment.getApplication(), "t$index", 3, post, index)
            val iv = Robolectric.buildActivity(ImageDetailActivity::class.java, intent).setup().get()
                .findViewById<ImageView>(R.id.iv_image)
            assertEquals("t$index", iv.transitionName)
            // Glide keeps its request in this view tag, and the request's text includes the model
            // that was loaded.
            assertTrue(iv.getTag(R.id.glide_custom_view_target_tag).toString().contains("[model=$url,"))
        }
    }

    private val server = MockWebServer()

    private fun tasks(body: String): List<String> {
        server.enqueue(MockResponse().setBody(body))
        // The stored route pair's URL is the base address the task request goes to.
        CacheUtil.setRoutePair(toJson(Pair("name", server.url("/").toString())))
        val rv = Robolectric.buildActivity(IntegralTaskActivity::class.java).setup().get()
            .findViewById<RecyclerView>(R.id.rv_tasks)
        val end = System.currentTimeMillis() + 10_000
        // Polls until rows appear or a toast is shown, and gives up after 10 s.
        while (rv.childCount == 0 && ShadowToast.shownToastCount() == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        val request = server.takeRequest()
        // takeRequest returns the first request the server got, which has to be a POST to the
        // daily-tasks path.
        assertEquals("POST /api/v1/user/daily_tasks", "${request.method} ${request.path}")
        server.shutdown()
        return (0 until rv.childCount).map { (rv.getChildAt(it) as TextView).text.toString() }
    }

    @Test
    fun taskScreenListsTheDailyTasks() {
        val body = """{"success":true,"code":0,"message":"","responseMsg":"","data":[{"title":"签到"},{"title":"分享"}],"time":""}"""
        assertEquals(listOf("签到", "分享"), tasks(body))
    }

    @Test
    fun taskScreenErrorCodeShowsTheMessageAndNoTasks() {
        // success is false and the code is 401, so the two data entries are not listed and
        // responseMsg is shown as a toast.
        val body = """{"success":false,"code":401,"message":"","responseMsg":"请先登录","data":[{"title":"签到"}],"time":""}"""
        assertEquals(listOf<String>(), tasks(body))
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast())
    }
}

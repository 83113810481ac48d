package com.privetia.app

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jsj.library.ext.toJson
import com.privetia.app.model.Check
import com.privetia.app.model.DomainBean
import com.privetia.app.model.RankingItemBean
import com.privetia.app.model.social.Post
import com.privetia.app.model.social.PostUser
import com.privetia.app.model.social.SocialPostBean
import com.privetia.app.utils.CacheUtil
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The start command (`mvn test -Dtest=Start`): runs the app in Robolectric against a MockWebServer
 * on this machine, with a few items put into the cache, and prints what each list shows.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1400dp")
class Start {
    @Test
    fun start() {
        val server = MockWebServer()
        // MockWebServer serves queued responses in order whatever the path, so four plain 200
        // responses are available to the probes.
        repeat(4) { server.enqueue(MockResponse().setBody("ok")) }
        val lines = listOf("本机线路 1" to server.url("/").toString(), "本机线路 2" to server.url("/2").toString())
        CacheUtil.setRoute(toJson(lines.map { DomainBean(it.first, it.second, 0L, Check.LOADING) }))
        // The first line is stored as the selected one, so it carries the tick in the first
        // printout.
        CacheUtil.setRoutePair(toJson(lines[0]))
        CacheUtil.setSearchHotKey(toJson(listOf("星际", "海洋", "武侠", "纪录").map { RankingItemBean(it) }))
        CacheUtil.setSearchHistory(toJson(listOf("动画", "喜剧")))
        CacheUtil.setSocialCache(SocialPostBean(listOf(
            Post(post_id = 1, user = PostUser("7", "小明"), create_time = "10:00", like_count = "3", description = "第一条动态"),
            Post(post_id = 2, user = PostUser("8", "小红"), create_time = "11:00", like_count = "99+", description = "第二条动态", is_top = 1)
        )))

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val routes = activity.findViewById<RecyclerView>(R.id.rv_route)
        val deadline = System.currentTimeMillis() + 20_000
        // Waits in the same way as MainListsTest.await, with 50 ms polls and a 20 s limit, so the
        // first printout shows probe results rather than LOADING rows.
        while (activity.routerAdapter.data.any { it.status == Check.LOADING } && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        print("Route lines", routes, R.id.routerName, R.id.routerPin)
        routes.getChildAt(1).findViewById<View>(R.id.router).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        println("After a tap on line 2: selected ${CacheUtil.getRouteList()}")
        print("Route lines", routes, R.id.routerName, R.id.routerPin)
        print("Filter options (area)", activity.findViewById(R.id.rv_screen), R.id.titleTv)
        print("Hot keys", activity.findViewById(R.id.rv_hot_key), R.id.titleTv)
        print("Search history", activity.findViewById(R.id.rv_history), R.id.titleTv)
        print("Feed", activity.findViewById(R.id.rv_feed), R.id.user_name_tv, R.id.post_text, R.id.like_count_tv)
        server.shutdown()
    }

    /**
     * Prints one line per laid-out row, with the requested texts joined by " | ".
     */
    private fun print(title: String, list: RecyclerView, vararg ids: Int) {
        println("== $title")
        for (i in 0 until list.childCount) {
            val row = list.getChildAt(i)
            // A text laid out without room is not seen, so it is printed as such.
            val texts = ids.map { row.findViewById<TextView>(it).let { v -> if (v.width > 0) v.text else "(no room)" } }
            // Only route rows have routerSelectImg. Other rows get an empty suffix, and a route
            // row gets a check mark when its tick is visible.
            val tick = row.findViewById<View>(R.id.routerSelectImg)?.let { if (it.visibility == View.VISIBLE) "  ✓" else "" } ?: ""
            println("  ${texts.joinToString("  |  ")}$tick")
        }
    }
}

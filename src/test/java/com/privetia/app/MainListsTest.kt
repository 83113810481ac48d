/*
 * Robolectric tests that fill CacheUtil, launch MainActivity and read what its RecyclerViews show:
 * route lines, the area filter, hot keys, search history and the feed. The cache has to be written
 * before start(), because each check reads what the activity showed at launch. Route lines are
 * probed over the network, so the probe tests point them at a MockWebServer. They then call await,
 * which idles the main looper until the probe results have been applied to the rows. The helpers
 * read rows as laid-out children and resolve drawables to the resource ids Robolectric recorded.
 */
package com.privetia.app

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jsj.library.ext.toJson
import com.privetia.app.adapter.ScreenAdapter
import com.privetia.app.model.Check
import com.privetia.app.model.DomainBean
import com.privetia.app.model.RankingItemBean
import com.privetia.app.model.social.Post
import com.privetia.app.model.social.PostUser
import com.privetia.app.model.social.SocialPostBean
import com.privetia.app.utils.CacheUtil
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.concurrent.TimeUnit

/**
 * rows sees only children that are laid out, so the tall 1400dp screen sets how many rows an
 * assertion can reach by index.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1400dp")
class MainListsTest {

    /**
     * setup() takes the activity through create, start and resume and makes it visible, so its
     * lists are measured and laid out when this returns.
     */
    private fun start(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /**
     * Returns the attached child views in screen order, not the adapter's items, so a row scrolled
     * off screen is missing from the result.
     */
    private fun MainActivity.rows(id: Int) = findViewById<RecyclerView>(id).let { list -> (0 until list.childCount).map { list.getChildAt(it) } }

    /**
     * A row that has no view with this id fails here with a NullPointerException instead of
     * returning an empty string.
     */
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Polls every 20 ms for at most 20 s. Each pass idles the main looper so that results posted
     * back by the probes get applied. On timeout it returns without failing and leaves the check
     * to the assertions.
     */
    private fun await(vararg lines: DomainBean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (lines.any { it.status == Check.LOADING } && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /**
     * Uses the ImageView's drawable when the id names an ImageView that has one, and otherwise the
     * view's background. createdFromResId is the resource id Robolectric saw that drawable loaded
     * from.
     */
    private fun View.resId(id: Int) = shadowOf((findViewById<View>(id) as? ImageView)?.drawable ?: findViewById<View>(id).background).createdFromResId

    @Test
    fun startShowsEachListFromTheCache() {
        // Three caches are filled before launch, because the hot-key, history and feed lists show
        // what is cached at start.
        CacheUtil.setSearchHotKey(toJson(listOf(RankingItemBean("星际"))))
        CacheUtil.setSearchHistory(toJson(listOf("动画", "喜剧")))
        CacheUtil.setSocialCache(SocialPostBean(listOf(Post(post_id = 1, user = PostUser("7", "小明")))))
        val activity = start()
        // No stored lines: the standby lines, the one setRouterData selected ticked.
        assertEquals(listOf("国内线路 1", "国内线路 2", "国内线路 3"), activity.rows(R.id.rv_route).map { it.text(R.id.routerName) })
        assertEquals(View.VISIBLE, activity.rows(R.id.rv_route)[0].findViewById<View>(R.id.routerSelectImg).visibility)
        // The first filter row is the catch-all option that ScreenAdapter starts with.
        assertEquals("全部", activity.rows(R.id.rv_screen)[0].text(R.id.titleTv))
        assertEquals(listOf("星际"), activity.rows(R.id.rv_hot_key).map { it.text(R.id.titleTv) })
        assertEquals(listOf("动画", "喜剧"), activity.rows(R.id.rv_history).map { it.text(R.id.titleTv) })
        assertEquals("小明", activity.rows(R.id.rv_feed)[0].text(R.id.user_name_tv))
    }

    @Test
    fun routeProbeMarksEachLineAndATapMovesTheTick() {
        val server = MockWebServer()
        // Only /ok answers 200 and every other path answers 500, so the first line is probed as
        // reachable and the second as failing.
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = MockResponse().setResponseCode(if (request.path == "/ok") 200 else 500)
        }
        val ok = server.url("/ok").toString()
        val bad = server.url("/bad").toString()
        // The third line has an empty URL. The assertion below shows it stays LOADING, because no
        // probe result ever arrives for it.
        CacheUtil.setRoute(toJson(listOf(DomainBean("甲", ok, 0L, Check.LOADING), DomainBean("乙", bad, 0L, Check.LOADING), DomainBean("丙", "", 0L, Check.LOADING))))
        // The stored pair marks the first line as selected, which is why the tick starts on row 0.
        CacheUtil.setRoutePair(toJson(Pair("甲", ok)))
        val activity = start()
        // Only the first two lines are awaited. The empty-URL line never leaves LOADING and would
        // hold the loop for the full 20 s.
        await(*activity.routerAdapter.data.take(2).toTypedArray())
        val (good, failed, empty) = activity.routerAdapter.data
        assertEquals(Check.LOADING, empty.status)
        val (first, second) = activity.rows(R.id.rv_route)
        assertEquals(Check.SUCCESS, good.status)
        assertEquals("${good.latency} ms", first.text(R.id.routerPin))
        // The expected pin follows the latency band: 1–80 ms gives good_pin, 81–200 gives
        // unstable_pin, anything else gives poor_pin. For example, 35 gives good_pin and 150 gives
        // unstable_pin.
        val pin = when (good.latency) { in 1..80 -> R.drawable.good_pin; in 81..200 -> R.drawable.unstable_pin; else -> R.drawable.poor_pin }
        assertEquals(pin, first.resId(R.id.routerStatus))
        assertEquals(Check.FAIL, failed.status)
        // A failed probe shows as 999 ms with the poor pin, the same as a very slow line.
        assertEquals(999L, failed.latency)
        assertEquals("999 ms", second.text(R.id.routerPin))
        assertEquals(R.drawable.poor_pin, second.resId(R.id.routerStatus))
        assertEquals(View.GONE, second.findViewById<View>(R.id.routerSelectImg).visibility)
        // A width above zero means the name and the latency both got room in the row and were not
        // squeezed out.
        assertTrue(listOf(R.id.routerName, R.id.routerPin).all { second.findViewById<View>(it).width > 0 })

        // Tapping the row stores the tapped line's URL as the selected pair in CacheUtil. After
        // idling, the tick has moved from row 0 to row 1.
        second.findViewById<View>(R.id.router).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(bad, CacheUtil.getRouteList().second)
        val (after1, after2) = activity.rows(R.id.rv_route)
        assertEquals(View.GONE, after1.findViewById<View>(R.id.routerSelectImg).visibility)
        assertEquals(View.VISIBLE, after2.findViewById<View>(R.id.routerSelectImg).visibility)
        server.shutdown()
    }

    @Test
    fun aProbeLeavesARowReboundToAnotherLineAndHandsItsConnectionBack() {
        val server = MockWebServer()
        // Records the sequenceNumber of each request per path. MockWebServer counts it per
        // connection from 0, so a value of 1 means the request reused a connection that had
        // already served one request.
        val connectionUses = mutableMapOf<String, Int>()
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                connectionUses[request.path!!] = request.sequenceNumber
                // /b fails, and the others succeed with a body. /a holds its headers back for 1 s,
                // so its probe is still running when the row is rebound.
                return MockResponse().setResponseCode(if (request.path == "/b") 500 else 200).setBody("ok")
                    .setHeadersDelay(if (request.path == "/a") 1000L else 0L, TimeUnit.MILLISECONDS)
            }
        }
        val a = DomainBean("甲", server.url("/a").toString(), 0L, Check.LOADING)
        CacheUtil.setRoute(toJson(listOf(a)))
        CacheUtil.setRoutePair(toJson(Pair("甲", a.url)))
        val activity = start()
        val adapter = activity.routerAdapter
        // Keeps the bean whose probe has started, since setList replaces the adapter's data.
        val probed = adapter.data[0]
        val b = DomainBean("乙", server.url("/b").toString(), 0L, Check.LOADING)
        // Row 0 is rebound to line b while a's probe is still waiting on its delayed headers.
        adapter.setList(listOf(b))
        await(probed, b)
        assertEquals(Check.SUCCESS, probed.status)
        // a's late success updates its own bean to SUCCESS, but the row still shows b's failure
        // (999 ms), so the late result does not overwrite the row.
        assertEquals("999 ms", activity.rows(R.id.rv_route)[0].text(R.id.routerPin))

        val c = DomainBean("丙", server.url("/c").toString(), 0L, Check.LOADING)
        adapter.addData(c)
        await(c)
        // 1 means /c went out on a pooled connection that had already served a request, so a
        // finished probe gave its connection back.
        assertEquals(1, connectionUses["/c"])
        server.shutdown()
    }

    @Test
    fun filterHighlightFollowsSetDefSelectAndMinusOneSetsNone() {
        val activity = start()
        // Taps the third filter option, so the highlight should move to it.
        activity.rows(R.id.rv_screen)[2].performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val rows = activity.rows(R.id.rv_screen)
        assertEquals(R.drawable.shape_comment_screen_item_bg, rows[2].resId(R.id.titleTv))
        // Rows that are not selected get a transparent ColorDrawable as background, not a null
        // one.
        assertEquals(Color.TRANSPARENT, (rows[0].findViewById<View>(R.id.titleTv).background as ColorDrawable).color)

        val list = activity.findViewById<RecyclerView>(R.id.rv_screen)
        // -1 as the default selection highlights no option, so the rows get no background at all.
        list.adapter = ScreenAdapter(mutableListOf("全部", "大陆"), -1)
        list.measure(0, 0)
        // Measuring and laying out by hand builds the new adapter's rows at once, without idling
        // the looper.
        list.layout(0, 0, 1000, 200)
        assertNull(list.getChildAt(0).findViewById<View>(R.id.titleTv).background)
    }

    @Test
    fun searchChipsStyleHistoryAlikeAndHighlightTheTopThreeHotKeys() {
        // Four hot keys are given, but only the first three get the highlighted style.
        CacheUtil.setSearchHotKey(toJson(listOf("一", "二", "三", "四").map { RankingItemBean(it) }))
        CacheUtil.setSearchHistory(toJson(listOf("动画")))
        val activity = start()
        val history = activity.rows(R.id.rv_history)[0].findViewById<TextView>(R.id.titleTv)
        assertEquals(Color.parseColor("#e6ffffff"), history.currentTextColor)
        assertEquals(R.drawable.shape_search_key_bg, shadowOf(history.background).createdFromResId)
        val hot = activity.rows(R.id.rv_hot_key).map { it.findViewById<TextView>(R.id.titleTv) }
        for (chip in hot.take(3)) {
            assertEquals(Color.parseColor("#ffc267"), chip.currentTextColor)
            assertEquals(R.drawable.shape_search_key_yellow_bg, shadowOf(chip.background).createdFromResId)
            // compoundDrawables returns left, top, right and bottom, so index 2 checks that the
            // chip has a right-hand icon.
            assertTrue(chip.compoundDrawables[2] != null)
        }
        // The fourth hot key has the same text color as a history chip and no right-hand icon.
        assertEquals(Color.parseColor("#e6ffffff"), hot[3].currentTextColor)
        assertNull(hot[3].compoundDrawables[2])
    }
}

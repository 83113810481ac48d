/*
 * Robolectric tests that open two player popups over a bare Activity and check their views and
 * what taps do. unlock() builds a shown IntegralPlayUrlPop whose callbacks record into posted and
 * autos. resources() builds a shown ResourceListPop whose callbacks record into sent and
 * dismissed. Assertions read view text and visibility, the popup's parent, started intents and the
 * MMKV "cache" store.
 */
package com.privetia.app.ui.player

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.privetia.app.App
import com.privetia.app.R
import com.privetia.app.model.MovieUnlockRequiredBean
import com.privetia.app.model.PlayResourceListBean
import com.privetia.app.ui.integralgoods.IntegralTaskActivity
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PopupsTest {
    private val host = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val posted = mutableListOf<String>()
    private val autos = mutableListOf<Boolean>()

    /**
     * A first bean value of 5 makes the popup report a shortfall, and 0 lets the points be spent;
     * 30 is the amount shown in the title. The first callback records the id as posted, and the
     * second records each auto-unlock flag.
     */
    private fun unlock(id: String, needed: Int, download: Boolean = false) = IntegralPlayUrlPop(
        host, id, "电影", "第1集", MovieUnlockRequiredBean(needed, 30, 5),
        { posted += id }, { autos += it }, {}, download
    ).apply { show() }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun shortBalanceShowsAmountAndOpensTasksLeavingPopupShown() {
        val pop = unlock("m1", 5)
        assertEquals("电影 第1集 \n积分不足，需要 30 积分", pop.text(R.id.tv_video_title))
        assertEquals("获取积分", pop.text(R.id.tv_post_integral))
        // With too few points the button opens the task screen instead of posting, and the popup
        // stays attached.
        pop.findViewById<View>(R.id.tv_post_integral).performClick()
        assertEquals(IntegralTaskActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)
        assertNotNull(pop.parent)
        assertEquals(listOf<String>(), posted)
    }

    @Test
    fun enoughPointsSavesAutoUnlockOnceThenPostsAndCloses() {
        // Storing false for m2 beforehand shows that confirming does not overwrite a saved choice.
        // m1 ends with "true" and m2 keeps "false", both stored as strings under auto_unlock_ plus
        // the id.
        App.saveAutoUnlock("m2", false)
        for (id in listOf("m1", "m2")) {
            val pop = unlock(id, 0)
            assertEquals("电影 第1集 \n需要 30 积分", pop.text(R.id.tv_video_title))
            pop.findViewById<View>(R.id.tv_post_integral).performClick()
            assertNull(pop.parent)
        }
        assertEquals(listOf("m1", "m2"), posted)
        val cache = MMKV.mmkvWithID("cache")
        assertEquals("true", cache.decodeString("auto_unlock_m1"))
        assertEquals("false", cache.decodeString("auto_unlock_m2"))
        assertNull(shadowOf(host).nextStartedActivity)
    }

    @Test
    fun autoCheckboxStartsCheckedAndEachTapFlips() {
        val iv = unlock("m1", 0).findViewById<View>(R.id.iv_select)
        // A tag of 1 marks the box as checked when shown, so the first tap reports false and the
        // second true.
        assertEquals(1, iv.tag)
        iv.performClick()
        iv.performClick()
        assertEquals(listOf(false, true), autos)
    }

    @Test
    fun helpRowOnlyForDownloadAutoAndHelpOnlyForPlayback() {
        for (download in listOf(true, false)) {
            val pop = unlock("m1", 5, download)
            // A download popup shows the help row and hides the help and auto-unlock controls; a
            // playback popup does the reverse.
            assertEquals(download, pop.findViewById<View>(R.id.ll_help).visibility == View.VISIBLE)
            for (id in listOf(R.id.tv_help, R.id.iv_help_right, R.id.iv_select, R.id.tv_auto_tips))
                assertEquals(!download, pop.findViewById<View>(id).visibility == View.VISIBLE)
        }
    }

    private val sent = mutableListOf<Int>()
    private var dismissed = 0

    private fun resources(): Pair<ResourceListPop, RecyclerView> {
        // Seeds a value under the video id so the tests can tell whether picking a row clears it.
        MMKV.mmkvWithID("cache").encode("v1", "x")
        val pop = ResourceListPop(host, "v1", listOf("A", "B", "C").map { PlayResourceListBean(it) }, 1,
            onSendListener = { sent += it }, onDismissListener = { dismissed++ })
        pop.show()
        // Running the main looper lets the RecyclerView bind and lay out its rows before the tests
        // count children.
        shadowOf(Looper.getMainLooper()).idle()
        return pop to pop.findViewById(R.id.recyclerView)
    }

    @Test
    fun rowsMarkCurrentAndTapOnAnotherReportsItThenClosesAndClearsCache() {
        val (pop, rv) = resources()
        assertEquals(listOf("A", "B", "C"), (0 until rv.childCount).map { rv.getChildAt(it).text(R.id.tv_res_name) })
        assertEquals(listOf(false, true, false), (0 until rv.childCount).map {
            rv.getChildAt(it).findViewById<View>(R.id.iv_res_selected).visibility == View.VISIBLE
        })
        // Picking row C reports index 2, closes the popup, fires the dismiss listener once and
        // removes the "v1" entry.
        rv.getChildAt(2).performClick()
        assertEquals(listOf(2), sent)
        assertNull(pop.parent)
        assertEquals(1, dismissed)
        assertNull(MMKV.mmkvWithID("cache").decodeString("v1"))
    }

    @Test
    fun tapOnCurrentRowDoesNothing() {
        val (pop, rv) = resources()
        // Tapping the row already marked current sends nothing and leaves the popup, the listener
        // count and the cache as they were.
        rv.getChildAt(1).performClick()
        assertEquals(listOf<Int>(), sent)
        assertNotNull(pop.parent)
        assertEquals(0, dismissed)
        assertEquals("x", MMKV.mmkvWithID("cache").decodeString("v1"))
    }
}

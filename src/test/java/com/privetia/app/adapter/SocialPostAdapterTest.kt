/*
 * Robolectric tests of the feed adapter, driven through MainActivity's feed list. The test class
 * is itself the like, follow and item-child listener, and it writes each callback into calls as a
 * short string. The assertions compare that log as well as the views. feed() launches the
 * activity, installs a fresh SocialPostLoadMoreCloneAdapter over the given posts and idles. The
 * helpers then reach views by adapter position. MMKVUtil.userId decides whether the user counts as
 * logged in, and each test that needs a login sets it before tapping.
 */
package com.privetia.app.adapter

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jsj.library.util.MMKVUtil
import com.privetia.app.App
import com.privetia.app.MainActivity
import com.privetia.app.R
import com.privetia.app.delegate.OnItemChildClickListener
import com.privetia.app.model.social.AdsInfo
import com.privetia.app.model.social.Post
import com.privetia.app.model.social.PostFile
import com.privetia.app.model.social.PostUser
import com.privetia.app.ui.social.ImageDetailActivity
import com.privetia.app.ui.social.interfaces.OnFollowClickListener
import com.privetia.app.ui.social.interfaces.OnLikeClickListener
import com.privetia.app.utils.config.CLICK_POSITION
import com.privetia.app.utils.config.POST
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

/**
 * row() uses findViewHolderForAdapterPosition with !!, which fails for a row that is not laid out.
 * The 6000dp height keeps every row of a test feed laid out.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h6000dp")
class SocialPostAdapterTest : OnLikeClickListener, OnFollowClickListener, OnItemChildClickListener {
    /**
     * The log keeps callbacks in call order, and the open lambda from feed() writes into it as
     * well.
     */
    private val calls = mutableListOf<String>()
    private lateinit var activity: MainActivity
    private lateinit var list: RecyclerView
    private lateinit var adapter: SocialPostLoadMoreCloneAdapter
    private lateinit var posts: MutableList<Post>

    override fun onLikeClicked(postId: Int, state: Int) { calls += "like $postId $state" }
    override fun onClickShared() { calls += "share" }
    override fun onFollowClicked(userId: String, state: Int) { calls += "follow $userId $state" }
    override fun loginStatusChange() { calls += "login" }
    override fun onItemChildClick(position: Int) { calls += "video $position" }
    override fun onItemPlayClick(position: Int) { calls += "audio $position" }

    /**
     * A custom layout manager is set before the adapter, so it takes part in the first layout. The
     * Post objects in posts are the ones the adapter binds, so tests read like and follow changes
     * straight from them.
     */
    private fun feed(vararg items: Post, manager: LinearLayoutManager? = null) {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        list = activity.findViewById(R.id.rv_feed)
        manager?.let { list.layoutManager = it }
        posts = items.toMutableList()
        adapter = SocialPostLoadMoreCloneAdapter(posts, list, activity, this, this, activity.supportFragmentManager, this) { post, position ->
            calls += "open ${post.post_id} $position"
        }
        adapter.setNewInstance(posts)
        list.adapter = adapter
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun row(i: Int) = list.findViewHolderForAdapterPosition(i)!!.itemView
    private fun view(i: Int, id: Int) = row(i).findViewById<View>(id)
    private fun text(i: Int, id: Int) = (view(i, id) as TextView).text.toString()
    private fun shown(i: Int, id: Int) = view(i, id).visibility == View.VISIBLE
    private fun image(i: Int, id: Int) = shadowOf((view(i, id) as ImageView).drawable).createdFromResId
    private fun tap(i: Int, id: Int) { view(i, id).performClick(); idle() }
    /**
     * The author id defaults to "8", and the display name is built from the id. Like state and
     * count can be set per post.
     */
    private fun post(id: Int, user: String = "8", type: String = "", files: List<PostFile> = emptyList(), like: String = "0", liked: Boolean = false) =
        Post(post_id = id, user = PostUser(user, "用户$user"), file_type = type, files = files, like_count = like, is_liked = liked)
    /**
     * The fifth argument, "185", is what an audio row shows as 3:05 (185 = 3 × 60 + 5). The fourth
     * argument is left empty.
     */
    private fun file(w: String, h: String, url: String = "https://img.example.com/a.png") = PostFile(url, w, h, "", "185")

    @Test
    fun rowsShowUserCountsPinAdsAndEachKindOfMedia() {
        // An ad post carries its texts and link in AdsInfo and has no author.
        val ad = Post(post_id = 2, isAds = true, ads_info = AdsInfo("赞助", "广告", "说明", "去看看", null, "https://ad.example.com"))
        feed(
            Post(post_id = 1, user = PostUser("8", "小红"), create_time = "10:00", comment_count = "5", like_count = "12", is_top = 1),
            ad, post(3, type = "image", files = listOf(file("200", "100"))), post(4, type = "image", files = listOf(file("100", "200"))),
            post(5, type = "image", files = List(3) { file("1", "1") }), post(6, type = "video", files = listOf(file("1920", "1080"))),
            post(7, type = "audio", files = listOf(file("", "", "https://a.example.com/music/晚风.mp3?x=1"))), post(8, type = "gif", files = listOf(file("10", "5")))
        )
        assertEquals(listOf("小红", "10:00", "5", "12"), listOf(R.id.user_name_tv, R.id.post_time_tv, R.id.comment_count_tv, R.id.like_count_tv).map { text(0, it) })
        // The pinned first row shows the pin and the title-level badge, keeps its footer and hides
        // both ad sections.
        assertEquals(listOf(true, true, false, true, false), listOf(R.id.pinned_post_Ll, R.id.ivTitleLevel, R.id.llAdsDes, R.id.post_footer_section, R.id.llAdsSection).map { shown(0, it) })
        // The ad row does the opposite: it hides the pin, badge, footer and follow button and
        // shows both ad sections.
        assertEquals(listOf(false, false, true, true, false, false), listOf(R.id.pinned_post_Ll, R.id.ivTitleLevel, R.id.llAdsDes, R.id.llAdsSection, R.id.post_footer_section, R.id.follow_btn).map { shown(1, it) })
        assertEquals(listOf("赞助", "广告", "说明", "去看看"), listOf(R.id.ads_info, R.id.tv_title, R.id.tv_desc, R.id.tv_link).map { text(1, it) })
        // Tapping the ad link starts an activity whose data is the ad's URL.
        tap(1, R.id.tv_link)
        assertEquals("https://ad.example.com", shadowOf(activity).nextStartedActivity.dataString)
        // A 200×100 image (wider than tall) uses single_image_view, and a 100×200 image uses
        // portrait_image_view.
        assertEquals(listOf(true, false), listOf(shown(2, R.id.single_image_view), shown(2, R.id.portrait_image_view)))
        assertEquals(listOf(false, true), listOf(shown(3, R.id.single_image_view), shown(3, R.id.portrait_image_view)))
        // Three files switch the row to the grid, with one grid item per file.
        assertEquals(3, (view(4, R.id.grid_image_recycler_view) as RecyclerView).adapter!!.itemCount)
        assertTrue(shown(4, R.id.grid_image_recycler_view) && !shown(4, R.id.single_image_view))
        val width = activity.resources.displayMetrics.widthPixels
        assertEquals(listOf(true, true, false), listOf(R.id.player_container, R.id.prepare_view, R.id.audio_view).map { shown(5, it) })
        // The video height follows the aspect ratio as width × 1080 / 1920 in integer math. For
        // example, a width of 400 px gives 225 px.
        assertEquals(width * 1080 / 1920, view(5, R.id.player_container).layoutParams.height)
        assertEquals(listOf(true, false, true), listOf(R.id.player_container, R.id.prepare_view, R.id.audio_view).map { shown(6, it) })
        // The audio title is the URL's file name, without the extension and the query. The
        // duration is the 185 from file() shown as m:ss.
        assertEquals(listOf("晚风", "3:05"), listOf(text(6, R.id.tv_audio_title), text(6, R.id.tv_audio_duration)))
        // An audio row gets a fixed 120dp container, converted to pixels and truncated to an int.
        assertEquals((120 * activity.resources.displayMetrics.density).toInt(), view(6, R.id.player_container).layoutParams.height)
        assertEquals(listOf(true, false, true, false), listOf(R.id.single_image_view, R.id.player_container, R.id.llAdsDes, R.id.ivTitleLevel).map { shown(7, it) })
    }

    @Test
    fun aVideoWithoutSizeKeepsTheContainerHeight() {
        feed(post(1, type = "video", files = listOf(file("", ""))), post(2, type = "video", files = listOf(file("0", "0"))))
        val height = (200 * activity.resources.displayMetrics.density).toInt()
        assertEquals(listOf(height, height), listOf(0, 1).map { view(it, R.id.player_container).layoutParams.height })
    }

    @Test
    fun likeAsksLoggedOutUsersToLogInAndFlipsStateAndCountOnce() {
        // The counts test the edges. "99+" stays "99+" when liked, and a liked "0" stays "0" when
        // unliked. A plain "99" becomes "99+" when liked.
        feed(post(1, like = "99"), post(2, like = "99+"), post(3, like = "0", liked = true), post(4, like = "99"))
        // With no userId, a like only shows a toast and the login sheet tagged "mineFrgment2". The
        // count and the log stay unchanged.
        tap(0, R.id.ll_like)
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast())
        assertTrue(activity.supportFragmentManager.findFragmentByTag("mineFrgment2") is DialogFragment)
        assertEquals("99", text(0, R.id.like_count_tv))

        // Setting userId counts as being logged in for the taps that follow.
        MMKVUtil.userId = "1"
        tap(1, R.id.ll_like)
        tap(2, R.id.ll_like)
        tap(3, R.id.ll_like)
        assertEquals(listOf("99+", "0", "99+"), (1..3).map { text(it, R.id.like_count_tv) })
        assertEquals(listOf(R.drawable.like_ic, R.drawable.disable_like_ic, R.drawable.like_ic), (1..3).map { image(it, R.id.like_iv) })
        // Each accepted like reports the post id and the new state: 1 for liked and 0 for unliked.
        assertEquals(listOf("like 2 1", "like 3 0", "like 4 1"), calls)
        // A second tap on the same row is refused with a toast. The post stays liked, and nothing
        // new is logged.
        tap(3, R.id.ll_like)
        assertEquals("请稍候后再点击。", ShadowToast.getTextOfLatestToast())
        assertTrue(posts[3].is_liked)
        assertEquals(3, calls.size)
    }

    @Test
    fun followIsHiddenOnOwnPostsAndUpdatesEveryPostOfTheAuthorOnce() {
        // The user is "7", so the follow button is hidden on that user's own post in row 0.
        MMKVUtil.userId = "7"
        feed(post(1, user = "7"), post(2), post(3))
        assertEquals(View.GONE, view(0, R.id.follow_btn).visibility)
        assertEquals(R.drawable.follow, image(1, R.id.follow_btn))
        tap(1, R.id.follow_btn)
        assertEquals(listOf("follow 8 1"), calls)
        assertEquals(R.drawable.unfollow_btn, image(1, R.id.follow_btn))
        // Following from row 1 also marks row 2, which has the same author "8", and redraws its
        // button.
        assertTrue(posts[2].is_followed)
        assertEquals(R.drawable.unfollow_btn, image(2, R.id.follow_btn))
        tap(2, R.id.follow_btn)
        // Row 2's button now stands for an author who is already followed, and a tap on it is
        // refused with a toast and no second callback.
        assertEquals("请稍候后再点击。", ShadowToast.getTextOfLatestToast())
        assertEquals(1, calls.size)
    }

    @Test
    fun tapsOpenThePostTheImageAndReachTheListeners() {
        feed(post(1, type = "image", files = listOf(file("200", "100"))), post(2, type = "video", files = listOf(file("16", "9"))),
            post(3, type = "audio", files = listOf(file("", ""))))
        // Taps on the row body and on a short description both open the post with its position.
        // The description tap also stores that position in CLICK_POSITION.
        tap(0, R.id.cl)
        tap(1, R.id.post_text)
        assertEquals(1, CLICK_POSITION)
        tap(0, R.id.single_image_view)
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(ImageDetailActivity::class.java.name, started.component!!.className)
        tap(0, R.id.shareContainer)
        // The video container reports onItemChildClick, and the audio play icon reports
        // onItemPlayClick, each with the row position.
        tap(1, R.id.player_container)
        row(2).findViewById<View>(R.id.audio_view).findViewById<View>(R.id.iv_play).performClick()
        assertEquals(listOf("open 1 0", "open 2 1", "share", "video 1", "audio 2"), calls)
    }

    /**
     * NATIVE graphics mode makes Robolectric measure text with real fonts, so the long description
     * gets a real line count.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun expandingTheDescriptionRestoresTheRowOffset() {
        val scrolls = mutableListOf<Pair<Int, Int>>()
        // Records every scrollToPositionWithOffset call and then lets the real scroll happen.
        val manager = object : LinearLayoutManager(null) {
            override fun scrollToPositionWithOffset(position: Int, offset: Int) {
                scrolls += position to offset
                super.scrollToPositionWithOffset(position, offset)
            }
        }
        // With a description this long, a tap on post_text expands or collapses it instead of
        // opening the post, so the log stays empty.
        val long = Post(post_id = 2, user = PostUser("8"), description = "很长的描述 ".repeat(300))
        feed(post(1), long, manager = manager)
        val top = row(1).top
        tap(1, R.id.post_text)
        // Expanding scrolls row 1 back to the top it had before the tap, so the row does not jump.
        assertEquals(listOf(1 to top), scrolls)
        tap(1, R.id.post_text)
        // Collapsing again makes no further scroll call.
        assertEquals(1, scrolls.size)
        assertTrue(calls.isEmpty())
    }

    @Test
    fun setData2RedrawsThePartThePayloadNamesAndIgnoresAnIndexPastTheEnd() {
        feed(post(1))
        // The global POST points at the same Post as row 0 while the updates run.
        POST = posts[0]
        // setData2 applies the lambda to the post at the index and redraws only what the payload
        // names. The idle lets that partial bind run before the next update.
        adapter.setData2(0, { it.is_liked = true; it.like_count = "8" }, "LIKE_STATE_CHANGED")
        idle()
        adapter.setData2(0, { it.is_followed = true }, "FOLLOW_STATE_CHANGED")
        idle()
        adapter.setData2(0, { it.comment_count = "42" }, "COMMENT_COUNT_CHANGED")
        // Index 1 is past the end of a one-post list, so the lambda never runs and calls stays
        // empty.
        adapter.setData2(1, { calls += "updated" }, "COMMENT_COUNT_CHANGED")
        idle()
        assertEquals(listOf("8", "42"), listOf(text(0, R.id.like_count_tv), text(0, R.id.comment_count_tv)))
        assertEquals(listOf(R.drawable.like_ic, R.drawable.unfollow_btn), listOf(image(0, R.id.like_iv), image(0, R.id.follow_btn)))
        assertTrue(calls.isEmpty())
    }

    @Test
    fun loginSheetTellsOfASignInButNotOfAPlainDismiss() {
        // The shared flag is reset, so the true read at the end can only come from this sign-in.
        App.eventViewModelInstance.refreshHistoryLogin.value = false
        feed(post(1), post(2))
        tap(0, R.id.ll_like)
        val sheet = activity.supportFragmentManager.findFragmentByTag("mineFrgment2") as DialogFragment
        // Dismissing the sheet without signing in reports nothing to loginStatusChange.
        sheet.dismiss()
        idle()
        assertTrue(calls.isEmpty())
        tap(1, R.id.ll_like)
        val second = activity.supportFragmentManager.findFragmentByTag("mineFrgment2") as DialogFragment
        // Typing account "9" and pressing login logs loginStatusChange once, sets the shared flag
        // to true and stores "9" as the userId.
        second.requireView().findViewById<EditText>(R.id.et_account).setText("9")
        second.requireView().findViewById<View>(R.id.btn_login).performClick()
        idle()
        assertEquals(listOf("login"), calls)
        assertEquals(true, App.eventViewModelInstance.refreshHistoryLogin.value)
        assertEquals("9", MMKVUtil.userId)
    }
}

/*
 * Builds the start screen once, in onCreate. Each RecyclerView gets a linear layout manager and an
 * adapter that is filled from cached data, so nothing here waits on the network. A route tap
 * stores that line as JSON and moves the selection mark. The feed adapter gets the activity's
 * posts list and gets this activity as its listener. Like and follow callbacks write that list
 * back as the social cache, and play taps move the current player to the tapped row.
 */
package com.privetia.app

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jsj.library.ext.toJson
import com.privetia.app.adapter.RouterAdapter
import com.privetia.app.adapter.ScreenAdapter
import com.privetia.app.adapter.SearchHistoryAdapter
import com.privetia.app.adapter.SearchHotKeyAdapter
import com.privetia.app.adapter.SocialPostLoadMoreCloneAdapter
import com.privetia.app.delegate.OnItemChildClickListener
import com.privetia.app.model.Check
import com.privetia.app.model.DomainBean
import com.privetia.app.model.social.Post
import com.privetia.app.model.social.SocialPostBean
import com.privetia.app.ui.social.interfaces.OnFollowClickListener
import com.privetia.app.ui.social.interfaces.OnLikeClickListener
import com.privetia.app.utils.CacheUtil
import com.privetia.app.utils.config.POST
import com.privetia.app.utils.config.STANDBY_CONFIGURL

/**
 * The launcher: route lines, filter options, search chips and the feed, each filled from CacheUtil.
 */
class MainActivity : FragmentActivity(), OnLikeClickListener, OnFollowClickListener, OnItemChildClickListener {
    lateinit var routerAdapter: RouterAdapter
    lateinit var screenAdapter: ScreenAdapter
    lateinit var feedAdapter: SocialPostLoadMoreCloneAdapter
    private val posts = mutableListOf<Post>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // Without stored lines, the standby lines are listed under the names setRouterData gives them.
        val routes = CacheUtil.getRoute().ifEmpty {
            STANDBY_CONFIGURL.mapIndexedTo(ArrayList()) { index, url -> DomainBean("国内线路 ${index + 1}", url, 0L, Check.LOADING) }
        }
        // indexOfFirst gives -1 when the stored URL matches no line, and that -1 is what
        // RouterAdapter receives.
        val selected = routes.indexOfFirst { it.url == CacheUtil.getRouteList().second }
        // A tap stores the line's name and URL as JSON text of a Pair, then has the adapter
        // refresh with position as the new selection.
        routerAdapter = RouterAdapter(routes, selected) { position, item ->
            CacheUtil.setRoutePair(toJson(Pair(item.urlName, item.url)))
            // routerAdapter can be used inside its own callback because the callback runs only on
            // a tap, after the lateinit field has been assigned.
            routerAdapter.refreshAdapter(position)
        }
        list(R.id.rv_route, routerAdapter, RecyclerView.VERTICAL)

        // Only the first rank type's area list fills the filter row, and first() throws if
        // getRankType() returns an empty list.
        screenAdapter = ScreenAdapter(CacheUtil.getRankType().first().area.toMutableList())
        // A tap only moves the adapter's selection mark.
        screenAdapter.setOnItemClickListener { _, _, position -> screenAdapter.setDefSelect(position) }
        list(R.id.rv_screen, screenAdapter, RecyclerView.HORIZONTAL)
        list(R.id.rv_hot_key, SearchHotKeyAdapter(CacheUtil.getSearchHotKey()), RecyclerView.HORIZONTAL)
        list(R.id.rv_history, SearchHistoryAdapter(CacheUtil.getSearchHistory()), RecyclerView.HORIZONTAL)

        // If the social cache, its data or its list is missing, the feed starts empty.
        posts.addAll(CacheUtil.getSocialCache()?.data?.list.orEmpty())
        val feed = findViewById<RecyclerView>(R.id.rv_feed)
        // The trailing callback stores the post it is given in the shared POST value.
        feedAdapter = SocialPostLoadMoreCloneAdapter(posts, feed, this, this, this, supportFragmentManager, this) { post, _ ->
            POST = post
        }
        feedAdapter.setNewInstance(posts)
        list(R.id.rv_feed, feedAdapter, RecyclerView.VERTICAL)
    }

    /**
     * Gives the RecyclerView with this id a non-reversed LinearLayoutManager in the given
     * orientation, then the adapter.
     */
    private fun list(id: Int, adapter: RecyclerView.Adapter<*>, orientation: Int) {
        findViewById<RecyclerView>(id).apply {
            layoutManager = LinearLayoutManager(context, orientation, false)
            this.adapter = adapter
        }
    }

    /**
     * Whatever postId and state are, the whole posts list is saved as the social cache.
     */
    override fun onLikeClicked(postId: Int, state: Int) {
        CacheUtil.setSocialCache(SocialPostBean(posts))
    }

    override fun onClickShared() {
        // Shares the cached share text as plain text; the null title leaves the chooser's title to
        // the system.
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, CacheUtil.getShareInfo())
        startActivity(Intent.createChooser(send, null))
    }

    override fun onFollowClicked(userId: String, state: Int) {
        CacheUtil.setSocialCache(SocialPostBean(posts))
    }

    /**
     * A login change rebinds every feed row.
     */
    override fun loginStatusChange() {
        feedAdapter.notifyDataSetChanged()
    }

    /**
     * Child taps and play taps both make this row the current player.
     */
    override fun onItemChildClick(position: Int) {
        feedAdapter.setCurrentPlay(position)
    }

    override fun onItemPlayClick(position: Int) {
        feedAdapter.setCurrentPlay(position)
    }
}

/*
 * Robolectric tests of CacheUtil's stored settings and caches: route seeding, built-in defaults,
 * API responses read back by request path, the local play-progress map and the social caches. Each
 * test writes through CacheUtil or straight into an MMKV store, then reads back through CacheUtil.
 */
package com.privetia.app.utils

import com.jsj.library.ext.toJson
import com.privetia.app.model.social.Post
import com.privetia.app.model.social.SocialPostBean
import com.privetia.app.utils.config.STANDBY_CONFIGURL
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CacheUtilTest {
    @Test fun routeSeeding() {
        val mine = Pair("mine", "http://mine/")
        CacheUtil.setRoutePair(toJson(mine))
        // A stored route survives setRouterData, so seeding fills only an empty route. After
        // clearRoute it seeds the first standby address under the name 国内线路 1.
        CacheUtil.setRouterData()
        assertEquals(mine, CacheUtil.getRouteList())
        CacheUtil.clearRoute()
        assertEquals(Pair("", ""), CacheUtil.getRouteList())
        assertTrue(CacheUtil.getRoute().isEmpty())
        CacheUtil.setRouterData()
        assertEquals(Pair("国内线路 1", STANDBY_CONFIGURL[0]), CacheUtil.getRouteList())
    }

    @Test fun builtInDefaults() {
        // The home labels come in a fixed order that is not sorted by type id.
        assertEquals(listOf(0, 1, 2, 4, 3), CacheUtil.getHomeLabel().map { it.type_id })
        val rank = CacheUtil.getRankType()
        assertEquals(listOf(1, 2, 3, 4, 124), rank.map { it.type_id })
        assertEquals("全部", rank[0].area[0])
        with(CacheUtil) {
            assertEquals(listOf(true, true, true, false), listOf(getAutoPlay(), getPIP(), getAudioBackground(), getAccelerate()))
        }
        assertEquals(true, CacheUtil.getFirstTimeUser())
    }

    @Test fun apiResponseCaches() {
        val user = MMKV.mmkvWithID("user")
        val reads = mapOf(
            "/api/v1/user/movie_collect/list" to { CacheUtil.getCollectionCache() },
            "/api/v1/movie/index_recommend" to { CacheUtil.getHomeRecommdCache() },
            "/api/v1/user/playback/list?is_short_series=1" to { CacheUtil.getHistoryCache("1") },
        )
        // With nothing stored, the three list caches give a placeholder with code -1, while the
        // config cache gives null.
        reads.values.forEach { assertEquals(-1, it()!!.code) }
        assertNull(CacheUtil.getAppConfigCache())
        val good = """{"success":true,"code":0,"message":"","responseMsg":"","data":null,"time":""}"""
        (reads + ("/api/v1/app/config" to { CacheUtil.getAppConfigCache() })).forEach { (path, read) ->
            user.encode(path, good)
            assertEquals(0, read()!!.code)
            user.encode(path, "not json")
            assertNull(read())
        }
        user.encode("/api/v1/user/playback/list?is_short_series=1", good)
        // The history key carries the type, so type "2" does not see the entry stored for type
        // "1".
        assertEquals(-1, CacheUtil.getHistoryCache("2")!!.code)
    }

    @Test fun cleanLocalProgressMap() {
        CacheUtil.setLocalPlayProgress("""{"a":{},"b":{}}""")
        CacheUtil.cleanLocalProgressMap("a")
        assertEquals(setOf("b"), CacheUtil.getLocalProgressMap().keys)
        // Removing a key that is absent leaves the map as it was.
        CacheUtil.cleanLocalProgressMap("zz")
        assertEquals(setOf("b"), CacheUtil.getLocalProgressMap().keys)
    }

    @Test fun socialCachesRoundTrip() {
        val bean = SocialPostBean(listOf(Post(post_id = 3, description = "hi")))
        CacheUtil.setSocialCache(bean)
        // setSocialCache wraps the bean in a response with code 0.
        assertEquals(0 to bean, CacheUtil.getSocialCache()!!.let { it.code to it.data })
        CacheUtil.setSocialCache2("k", bean)
        assertEquals(bean, CacheUtil.getSocialCache2("k")!!.data)
        assertNull(CacheUtil.getSocialCache2("other"))
        CacheUtil.setSocialRecommendCache(bean)
        assertEquals(bean, CacheUtil.getSocialRecommendCache()!!.data)
    }
}

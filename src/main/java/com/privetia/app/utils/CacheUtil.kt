/*
 * Persists app settings, cached lists and cached API responses as key-value entries in MMKV,
 * mostly in the instance with ID "cache", with separate instances for social feed data. Most
 * setters take text the caller has already serialized to JSON, and the matching getter parses it
 * back with Gson using a TypeToken for the expected type, so each pair of methods must agree on
 * the shape of the JSON. Getters fall back to an empty collection, a built-in default, a
 * placeholder response or null when nothing is stored. Route selection is seeded by setRouterData,
 * reset by clearRoute and read back through getRouteList and getRoute.
 */
package com.privetia.app.utils

import android.text.TextUtils
import android.util.Base64
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jsj.library.ext.toJson
import com.jsj.library.util.LogUtil
import com.jsj.library.util.MMKVUtil
import com.privetia.app.model.AdvertConfig
import com.privetia.app.model.ApiResponse
import com.privetia.app.model.AppConfigBean
import com.privetia.app.model.AvatarVO
import com.privetia.app.model.Check
import com.privetia.app.model.CollectBean
import com.privetia.app.model.DomainBean
import com.privetia.app.model.HomeIndexLabelBean
import com.privetia.app.model.HomeRecomdBean
import com.privetia.app.model.LocalProgress
import com.privetia.app.model.MuteByTag
import com.privetia.app.model.NoticeData
import com.privetia.app.model.PlayHistoryBean
import com.privetia.app.model.RankingItemBean
import com.privetia.app.model.ScreenBean
import com.privetia.app.model.SearchRankingBean
import com.privetia.app.model.UrlBean
import com.privetia.app.model.UserInfoBean
import com.privetia.app.model.VideoDetailBean
import com.privetia.app.model.social.SocialPostBean
import com.privetia.app.ui.vodownload.VideoTaskItem2
import com.privetia.app.utils.config.STANDBY_CONFIGURL
import com.tencent.mmkv.MMKV
import java.nio.charset.StandardCharsets

/**
 * Holds no fields: every method reopens its MMKV instance by ID and creates a fresh Gson, so calls
 * share state only through the stored keys.
 */
object CacheUtil {
    /**
     * Reads the "social_setting" flag, which is false until setSocialSetting writes it.
     */
    fun getSocialSetting(): Boolean {
        return MMKV.mmkvWithID("cache").decodeBool("social_setting", false)
    }

    fun setSocialSetting(isOpen: Boolean) {
        MMKV.mmkvWithID("cache").encode("social_setting", isOpen)
    }

    /**
     * Returns the stored home label list, or a built-in JSON array of type_id and type_name
     * entries when nothing is stored; stored text is parsed without a try, so malformed JSON
     * throws to the caller.
     */
    fun getHomeLabel(): ArrayList<HomeIndexLabelBean> {
        MMKV.mmkvWithID("cache").let { mmkv ->
            val data = mmkv.decodeString("home_label")
            // Both branches yield JSON text, so one fromJson call below handles both the stored
            // and the default list.
            var labelData =
                if (TextUtils.isEmpty(data)) "[{\"type_id\":0,\"type_name\":\"推荐\"},{\"type_id\":1,\"type_name\":\"电影\"},{\"type_id\":2,\"type_name\":\"连续剧\"},{\"type_id\":4,\"type_name\":\"动漫\"},{\"type_id\":3,\"type_name\":\"综艺及纪录片\"}]" else data
            val type = object : TypeToken<ArrayList<HomeIndexLabelBean>>() {}.type
            return Gson().fromJson<ArrayList<HomeIndexLabelBean>>(labelData, type)
        }
    }

    /**
     * Expects a JSON array whose objects match HomeIndexLabelBean, since getHomeLabel parses it
     * with that element type.
     */
    fun setHomeLabel(data: String) {
        MMKV.mmkvWithID("cache").let { mmkv ->
            mmkv.encode("home_label", data)
        }
    }

    /**
     * Returns the selected route as a pair of name and URL, read from JSON under "select_route";
     * both a missing entry and a parse failure give a pair of two empty strings.
     */
    fun getRouteList(): Pair<String, String> {
        MMKV.mmkvWithID("cache").let { mmkv ->
            val data = mmkv.decodeString("select_route")
            // An empty pair here is what setRouterData treats as no route chosen yet.
            if (data.isNullOrEmpty()) return Pair("", "")
            return try {
                val type = object : TypeToken<Pair<String, String>>() {}.type
                Gson().fromJson(data, type)
            } catch (e: Exception) {
                e.printStackTrace()
                Pair("", "")
            }
        }
    }

    /**
     * Takes serialized pair JSON, as produced by toJson in clearRoute and setRouterData.
     */
    fun setRoutePair(data: String) {
        MMKV.mmkvWithID("cache").let { mmkv ->
            mmkv.encode("select_route", data)
        }
    }

    /**
     * Returns the stored route list from "new_router", or a new empty list when nothing is stored;
     * parsing is not wrapped in a try.
     */
    fun getRoute(): ArrayList<DomainBean> {
        MMKV.mmkvWithID("cache").let { mmkv ->
            val data = mmkv.decodeString("new_router")
            if (TextUtils.isEmpty(data)) {
                return ArrayList()
            }
            val type = object : TypeToken<ArrayList<DomainBean>>() {}.type
            return Gson().fromJson(data, type)
        }
    }

    fun setRoute(data: String) {
        MMKV.mmkvWithID("cache").let { mmkv ->
            mmkv.encode("new_router", data)
        }
    }

    /**
     * Overwrites both route entries with empty values rather than deleting them: an empty JSON
     * list and a pair of empty strings, so a later setRouterData call sees no route name and seeds
     * one again.
     */
    fun clearRoute() {
        setRoute(toJson(ArrayList<DomainBean>()))
        setRoutePair(toJson(Pair("", "")))
    }

    /**
     * Builds route entries from STANDBY_CONFIGURL, each starting with 0L and Check.LOADING, and
     * writes the first one as the selected pair only when no route name is stored yet.
     */
    fun setRouterData() {
        val urlBeans = ArrayList<DomainBean>()
        // Names count from one, so with three URLs the entries are named 国内线路 1, 国内线路 2 and 国内线路 3
        // in list order.
        STANDBY_CONFIGURL.forEachIndexed { index, url ->
            urlBeans.add(DomainBean("国内线路 ${index + 1}", url, 0L, Check.LOADING))
        }
        try {
            val pair = getRouteList()
            val routeName =
                pair.first.let {
                    if (it.isNullOrEmpty()) ""
                    else it
                }
            // Leaves an existing choice alone; only an empty stored name leads to the first
            // standby entry being saved.
            if (routeName.isEmpty()) {
                // When STANDBY_CONFIGURL is empty, urlBeans[0] throws and the catch below takes
                // over, so no pair is written.
                setRoutePair(toJson(Pair(urlBeans[0].urlName, urlBeans[0].url)))
            }
        } catch (e: Exception) {
            toJson(e)
        }
    }

    /**
     * Stores whether the initial download step finished, under "initialDown".
     */
    fun setInitDownloadComplete(data: Boolean) {
        MMKV.mmkvWithID("cache").let { mmkv ->
            mmkv.encode("initialDown", data)
        }
    }

    /**
     * MMKV decodeBool without a default returns false, so this reads false until
     * setInitDownloadComplete(true) runs.
     */
    fun isInitialDownload(): Boolean {
        MMKV.mmkvWithID("cache").let { mmkv ->
            return mmkv.decodeBool("initialDown")
        }
    }

    /**
     * Returns 0 when no popup time was saved, so callers comparing against the current time see a
     * very old timestamp.
     */
    fun getLastPopupTime(): Long? {
        MMKV.mmkvWithID("cache").let { mmkv ->
            return mmkv.decodeLong("last_popup_time", 0)
        }
    }

    fun setLastPopupTime(time: Long) {
        MMKV.mmkvWithID("cache").let { mmkv ->
            mmkv.encode("last_popup_time", time)
        }
    }

    /**
     * Returns the search ranking list from "search_Ranking", or an empty list when absent; stored
     * JSON must be an array of SearchRankingBean.
     */
    fun getSearchRec(): ArrayList<SearchRankingBean> {
        MMKV.mmkvWithID("cache").let { mmkv ->
            val type = object : TypeToken<ArrayList<SearchRankingBean>>() {}.type
            val data = mmkv.decodeString("search_Ranking")
            return if (TextUtils.isEmpty(data)) ArrayList()
            else Gson().fromJson(data, type)
        }
    }

    fun setSearchRec(data: String) {
        MMKV.mmkvWithID("cache").let { mmkv ->
            mmkv.encode("search_Ranking", data)
        }
    }

    /**
     * Search history is a JSON array of plain strings under "search_history_new"; an empty entry
     * gives an empty list.
     */
    fun getSearchHistory(): ArrayList<String> {
        MMKV.mmkvWithID("cache").let { mmkv ->
            val data = mmkv.decodeString("search_history_new")
            return if (TextUtils.isEmpty(data)) ArrayList()
            else Gson().fromJson(data, object : TypeToken<ArrayList<String>>() {}.type)
        }
    }

    fun setSearchHistory(data: String) {
        MMKV.mmkvWithID("cache").let { mmkv ->
            mmkv.encode("search_history_new", data)
        }
    }

    /**
     * Play history is a JSON array of VideoDetailBean under "play_history_new"; callers rewrite
     * the whole array through setPlayHistory.
     */
    fun getPlayHistory(): ArrayList<VideoDetailBean> {
        MMKV.mmkvWithID("cache").let { mmkv ->
            val type = object : TypeToken<ArrayList<VideoDetailBean>>() {}.type
            val data = mmkv.decodeString("play_history_new")
            return if (TextUtils.isEmpty(data)) ArrayList()
            else Gson().fromJson(data, type)
        }
    }

    fun setPlayHistory(data: String) {
        MMKV.mmkvWithID("cache").let { mmkv ->
            mmkv.encode("play_history_new", data)
        }
    }

    /**
     * Unlike the lists above, any exception while parsing "notice_data" is caught and turned into
     * an empty list.
     */
    fun getNoticeList(): ArrayList<NoticeData> {
        MMKV.mmkvWithID("cache").let { mmkv ->
            val data = mmkv.decodeString("notice_data")
            try {
                val type = object : TypeToken<ArrayList<NoticeData>>() {}.type
                return Gson().fromJson(data, type)
            } catch (e: Exception) {
                return ArrayList()
            }
        }
    }

    fun setNoticeList(data: String) {
        MMKV.mmkvWithID("cache").let { mmkv ->
            mmkv.encode("notice_data", data)
        }
    }

    /**
     * Same pattern as getNoticeList: a parse exception on "avatar_list" yields an empty list
     * instead of propagating.
     */
    fun getAvatarList(): ArrayList<AvatarVO> {
        MMKV.mmkvWithID("cache").let { mmkv ->
            val data = mmkv.decodeString("avatar_list")
            try {
                val type = object : TypeToken<ArrayList<AvatarVO>>() {}.type
                return Gson().fromJson(data, type)
            } catch (e: Exception) {
                return ArrayList()
            }
        }
    }

    fun setAvatarList(data: String) {
        MMKV.mmkvWithID("cache").let { mmkv ->
            mmkv.encode("avatar_list", data)
        }
    }

    /**
     * Defaults to true, so a fresh install counts as a first-time user until
     * setFirstTimeUser(false) is called.
     */
    fun getFirstTimeUser(): Boolean? {
        MMKV.mmkvWithID("cache").let { mmkv ->
            return mmkv.decodeBool("first_time", true)
        }
    }

    fun setFirstTimeUser(flag: Boolean) {
        MMKV.mmkvWithID("cache").let { mmkv ->
            mmkv.encode("first_time", flag)
        }
    }

    /**
     * Returns the user's chosen API configuration from "url_bean"; an empty entry or a parse
     * failure both return getDefaultApiConfig(), so the built-in configuration is the fallback in
     * either case.
     */
    fun getUserSelectBean(): UrlBean? {
        MMKV.mmkvWithID("cache").let { mmkv ->
            val data = mmkv.decodeString("url_bean")
            LogUtil.d("userSelectData>>> $data")
            if (TextUtils.isEmpty(data)) return getDefaultApiConfig()
            return try {
                val type = object : TypeToken<UrlBean>() {}.type
                Gson().fromJson(data, type)
            } catch (e: Exception) {
                getDefaultApiConfig()
            }
        }
    }

    /**
     * Expects UrlBean JSON; the getter parses it with that type.
     */
    fun setUserSelectBean(defaultSelect: String) {
        MMKV.mmkvWithID("cache").let { mmkv ->
            mmkv.encode("url_bean", defaultSelect)
        }
    }

    /**
     * Hot search keys are a JSON array of RankingItemBean under "search_hot_key", empty list when
     * absent.
     */
    fun getSearchHotKey(): ArrayList<RankingItemBean> {
        MMKV.mmkvWithID("cache").let { mmkv ->
            val data = mmkv.decodeString("search_hot_key")
            return if (TextUtils.isEmpty(data)) ArrayList()
            else Gson().fromJson(data, object : TypeToken<ArrayList<RankingItemBean>>() {}.type)
        }
    }

    fun setSearchHotKey(data: String) {
        MMKV.mmkvWithID("cache").let { mmkv ->
            mmkv.encode("search_hot_key", data)
        }
    }

    /**
     * Returns raw stored text with "" as the default when the key is absent.
     */
    fun getShareInfo(): String? {
        MMKV.mmkvWithID("cache").let { mmkv ->
            return mmkv.decodeString("share_Info", "")
        }
    }

    fun setShareInfo(data: String) {
        MMKV.mmkvWithID("cache").let { mmkv ->
            mmkv.encode("share_Info", data)
        }
    }

    fun getContactUsInfo(): String? {
        MMKV.mmkvWithID("cache").let { mmkv ->
            return mmkv.decodeString("contactus_Info", "")
        }
    }

    fun setContactUsInfo(data: String) {
        MMKV.mmkvWithID("cache").let { mmkv ->
            mmkv.encode("contactus_Info", data)
        }
    }

    /**
     * Reads the "kill_app" flag, false by default.
     */
    fun getCheckStatus(): Boolean? {
        MMKV.mmkvWithID("cache").let { mmkv ->
            return mmkv.decodeBool("kill_app", false)
        }
    }

    fun setCheckStatus(flag: Boolean) {
        MMKV.mmkvWithID("cache").let { mmkv ->
            mmkv.encode("kill_app", flag)
        }
    }

    /**
     * Reads the cached collection response through MMKVUtil keyed by its API path. An empty cache
     * returns a placeholder response with success false, code -1 and null data, while a parse
     * failure returns null, so callers must handle both outcomes.
     */
    fun getCollectionCache(): ApiResponse<CollectBean>? {
        val cacheData = MMKVUtil.getString("/api/v1/user/movie_collect/list")
        if (TextUtils.isEmpty(cacheData))
            return ApiResponse<CollectBean>(false, -1, "error", "error", null, "")
        return try {
            Gson().fromJson(cacheData, object : TypeToken<ApiResponse<CollectBean>>() {}.type)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * An empty cache returns a failure response holding an empty array rather than null data, so
     * callers can iterate the data without a null check; a parse failure still returns null.
     */
    fun getHomeRecommdCache(): ApiResponse<Array<HomeRecomdBean>>? {
        val cacheData = MMKVUtil.getString("/api/v1/movie/index_recommend")
        if (TextUtils.isEmpty(cacheData))
            return ApiResponse(
                false, -1, "error", "error", arrayOf<HomeRecomdBean>(), ""
            )
        return try {
            Gson().fromJson(cacheData, object : TypeToken<ApiResponse<Array<HomeRecomdBean>>>() {}.type)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * The cache key includes the query value, so typeId "1" reads
     * "/api/v1/user/playback/list?is_short_series=1", and a null typeId becomes the text "null" in
     * the key.
     */
    fun getHistoryCache(typeId: String?): ApiResponse<Array<PlayHistoryBean>>? {
        val url = "/api/v1/user/playback/list?is_short_series=$typeId"
        val cacheData = MMKVUtil.getString(url)
        if (TextUtils.isEmpty(cacheData))
            return ApiResponse<Array<PlayHistoryBean>>(false, -1, "error", "error", null, "")
        return try {
            Gson().fromJson(cacheData, object : TypeToken<ApiResponse<Array<PlayHistoryBean>>>() {}.type)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Unlike the collection and recommendation caches, an empty entry here returns null instead of
     * a placeholder response.
     */
    fun getAppConfigCache(): ApiResponse<AppConfigBean>? {
        val cacheData = MMKVUtil.getString("/api/v1/app/config")
        if (TextUtils.isEmpty(cacheData))
            return null
        return try {
            Gson().fromJson(cacheData, object : TypeToken<ApiResponse<AppConfigBean>>() {}.type)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Same rule as getAppConfigCache: null for both an empty entry and a parse failure.
     */
    fun getAdvertCache(): ApiResponse<AdvertConfig>? {
        val cacheData = MMKVUtil.getString("/api/v1/advert/config")
        if (TextUtils.isEmpty(cacheData))
            return null
        return try {
            Gson().fromJson(cacheData, object : TypeToken<ApiResponse<AdvertConfig>>() {}.type)
        } catch (e: Exception) {
            null
        }
    }

    fun setPreloadPointMall(pointMallString: String) {
        MMKV.mmkvWithID("cache").let { mmkv ->
            mmkv.encode("pMall", pointMallString)
        }
    }

    /**
     * The elvis operator makes the result non-null even where decodeString could give null.
     */
    fun getPreloadPointMall(): String {
        MMKV.mmkvWithID("cache").let { mmkv ->
            return mmkv.decodeString("pMall", "") ?: ""
        }
    }

    // 获取播放资源列表
    fun getPlayResourceList(key: String): String? {
        // The key is the prefix plus the caller's key, so key "42" reads "playresource42"; a
        // missing entry returns "".
        MMKV.mmkvWithID("cache").let { mmkv ->
            return mmkv.decodeString("playresource" + key, "")
        }
    }


    // 设置播放资源列表
    fun setPlayResourceList(key: String, data: String) {
        MMKV.mmkvWithID("cache").let { mmkv ->
            mmkv.encode("playresource" + key, data)
        }
    }

    // 获取本地播放历史记录
    fun getLocalPlayHistory(key: String): Int? {
        // Stores one Int per key under the "local_play_history" prefix, for example key "42" maps
        // to "local_play_history42"; a missing entry returns 0.
        MMKV.mmkvWithID("cache").let { mmkv ->
            return mmkv.decodeInt("local_play_history" + key, 0)
        }
    }


    // 设置本地播放历史记录
    fun setLocalPlayHistory(key: String, process: Int) {
        MMKV.mmkvWithID("cache").let { mmkv ->
            mmkv.encode("local_play_history" + key, process)
        }
    }

    // 获取本地播放进度Map
    fun getLocalProgressMap(): MutableMap<String, LocalProgress> {
        // Progress for all videos lives in one JSON object under "local_progress", keyed by
        // string; an empty entry gives an empty map, and malformed JSON throws.
        MMKV.mmkvWithID("cache").let { mmkv ->
            val data = mmkv.decodeString("local_progress")
            if (TextUtils.isEmpty(data)) return mutableMapOf()
            return Gson().fromJson(data, object : TypeToken<MutableMap<String, LocalProgress>>() {}.type)
        }
    }

    // 设置本地播放进度Map
    fun setLocalPlayProgress(localProgress: String) {
        MMKV.mmkvWithID("cache").let { mmkv ->
            mmkv.encode("local_progress", localProgress)
        }
    }

    // 清理本地播放进度Map
    fun cleanLocalProgressMap(key: String) {
        // Read, change and rewrite of the whole map: every update serializes the complete map
        // back, so two interleaved updates can keep only the later write.
        val progressMap = getLocalProgressMap()
        val cache = progressMap.toMutableMap()

        // Only rewrites storage when the key exists, so removing an absent key leaves
        // "local_progress" untouched.
        if (cache.containsKey(key)) {
            // 找到了
            cache.remove(key)
            setLocalPlayProgress(toJson(cache))
            LogUtil.d("Successfully removed key: $key from local progress map")
        } else {
            // 没找到
            LogUtil.d("Key: $key not found in local progress map")
        }
    }

    /**
     * Wraps the bean in a success ApiResponse before saving, so getSocialCache parses the same
     * response shape used for the API path it is keyed by.
     */
    fun setSocialCache(data: SocialPostBean) {
        MMKV.mmkvWithID("social").let { mmkv ->
            try {
                val apiResponseData = ApiResponse(true, 0, "Success", "", data, "")

                // 将数据保存到缓存
                val json = Gson().toJson(apiResponseData)
                // Stored in the "social" MMKV instance, separate from the "cache" instance used
                // elsewhere.
                mmkv.encode("/api/v1/post/list", json)
                LogUtil.i("CacheUtil", "Cache data::$json")
            } catch (e: Exception) {
                // Serialization or write errors are logged and swallowed; the previous cache value
                // stays in place.
                LogUtil.e("CacheUtil", "Error saving social cache: ${e.message}")
            }
        }
    }

    /**
     * Returns null both when nothing is stored and when parsing fails, so a null means no usable
     * cache either way.
     */
    fun getSocialCache(): ApiResponse<SocialPostBean>? {
        val mmkv = MMKV.mmkvWithID("social")// 获取缓存
        val cacheData = mmkv.decodeString("/api/v1/post/list")
        if (TextUtils.isEmpty(cacheData)) {
            return null
        }
        return try {
            Gson().fromJson(cacheData, object : TypeToken<ApiResponse<SocialPostBean>>() {}.type)
        } catch (e: Exception) {
            LogUtil.e("CacheUtil", "Error retrieving or parsing social cache: ${e.message}")
            null // 避免在缓存无效的情况下崩溃
        }
    }

    /**
     * Like setSocialCache but in the "social2" instance under a caller-chosen key, so several
     * feeds can be cached side by side; the same key must be passed to getSocialCache2.
     */
    fun setSocialCache2(key: String, data: SocialPostBean) {
        MMKV.mmkvWithID("social2").let { mmkv ->
            try {
                val apiResponseData = ApiResponse(true, 0, "Success", "", data, "")

                // 将数据保存到缓存
                val json = Gson().toJson(apiResponseData)
                mmkv.encode(key, json)
                LogUtil.i("CacheUtil", "Cache data::$json")
            } catch (e: Exception) {
                LogUtil.e("CacheUtil", "Error saving social cache: ${e.message}")
            }
        }
    }

    /**
     * Mirrors getSocialCache for a caller-chosen key in "social2", with null for empty or
     * unparseable entries.
     */
    fun getSocialCache2(key: String): ApiResponse<SocialPostBean>? {
        val mmkv = MMKV.mmkvWithID("social2")// 获取缓存
        val cacheData = mmkv.decodeString(key)
        if (TextUtils.isEmpty(cacheData)) {
            return null
        }
        return try {
            Gson().fromJson(cacheData, object : TypeToken<ApiResponse<SocialPostBean>>() {}.type)
        } catch (e: Exception) {
            LogUtil.e("CacheUtil", "Error retrieving or parsing social cache: ${e.message}")
            null // 避免在缓存无效的情况下崩溃
        }
    }

    //---------------------社交缓存的最新数据
    fun getSocialLatestCache(): ApiResponse<SocialPostBean>? {
        // Reads through MMKVUtil rather than the "social" instance, using the post list API path
        // as the key.
        val cacheData = MMKVUtil.getString("/api/v1/post/list")
        LogUtil.d("cacheData>>> $cacheData")
        return if (TextUtils.isEmpty(cacheData)) null
        else {
            try {
                Gson().fromJson(cacheData, object : TypeToken<ApiResponse<SocialPostBean>>() {}.type)
            } catch (e: Exception) {
                null
            }
        }
    }

    //---------------------系统推荐用户的缓存
    fun setSocialRecommendCache(data: SocialPostBean) {
        // Stores the recommendation feed in its own "social_recommend" instance, wrapped in the
        // same success response shape as the other social caches.
        MMKV.mmkvWithID("social_recommend").let { mmkv ->
            try {
                val apiResponseData = ApiResponse(true, 0, "Success", "", data, "")
                val json = Gson().toJson(apiResponseData)
                mmkv.encode("/api/v1/post/recommend/list", json)
                LogUtil.i("CacheUtil", "Cache social_recommend data::$json")
            } catch (e: Exception) {
                LogUtil.e("CacheUtil", "Error saving social_recommend cache: ${e.message}")
            }
        }
    }

    /**
     * Null for a missing or unparseable recommendation cache; parse errors are logged.
     */
    fun getSocialRecommendCache(): ApiResponse<SocialPostBean>? {
        val mmkv = MMKV.mmkvWithID("social_recommend")// 获取缓存
        val cacheData = mmkv.decodeString("/api/v1/post/recommend/list")
        if (TextUtils.isEmpty(cacheData)) {
            return null
        }
        return try {
            Gson().fromJson(cacheData, object : TypeToken<ApiResponse<SocialPostBean>>() {}.type)
        } catch (e: Exception) {
            LogUtil.e("CacheUtil", "Error retrieving or parsing social_recommend cache: ${e.message}")
            null // 避免在缓存无效的情况下崩溃
        }
    }

    // 内置的默认接口配置（Base64 编码的 JSON）
    fun getDefaultApiConfig(): UrlBean {
        // Decodes this Base64 text with the DEFAULT flag, reads the bytes as UTF-8 and parses the
        // result as UrlBean on every call; nothing is cached, so each call yields a new object.
        val sDefaultBean = "ewoiYXBpX3NlcnZpY2UiOiAiaHR0cHM6Ly90cmp2dTM4dmNqLmdweG1mLmNuL2FwaSIsCiJoZWxwX3VybCI6ICJodHRwczovL21ibXR0Zm4uZ3B4bWYuY24vaGVscCIsCiJwb2ludHNfbWFsbF91cmwiOiAiaHR0cHM6Ly9tYm10dGZuLmdweG1mLmNuIgp9"
        return Gson().fromJson(
            String(
                Base64.decode(sDefaultBean, Base64.DEFAULT),
                StandardCharsets.UTF_8,
            ),
            object : TypeToken<UrlBean>() {}.type,
        )
    }

    /**
     * Parses with the class directly since UserInfoBean needs no generic TypeToken; an empty entry
     * or a parse failure both return null.
     */
    fun getUserBean(): UserInfoBean? {
        MMKV.mmkvWithID("cache").let { mmkv ->
            val data = mmkv.decodeString("userbean_new")
            if (TextUtils.isEmpty(data)) return null
            return try {
                Gson().fromJson(data, UserInfoBean::class.java)
            } catch (e: Exception) {
                null
            }
        }
    }

    fun setUserBean(data: String) {
        MMKV.mmkvWithID("cache").let { mmkv ->
            mmkv.encode("userbean_new", data)
        }
    }

    /**
     * Stores the download map as one JSON object under "map_downlist".
     */
    fun setMapDownList(data: String) {
        MMKV.mmkvWithID("cache").encode("map_downlist", data)
    }

    fun getMapDownList(): MutableMap<String, VideoTaskItem2?> {
        MMKV.mmkvWithID("cache").let { mmkv ->
            val data = mmkv.decodeString("map_downlist")
            if (TextUtils.isEmpty(data)) return LinkedHashMap()
            // Parsing into LinkedHashMap keeps the key order of the stored JSON object; an empty
            // entry gives a new empty LinkedHashMap, and malformed JSON throws.
            return Gson().fromJson(data, object : TypeToken<LinkedHashMap<String, VideoTaskItem2>>() {}.type)
        }
    }

    /**
     * Writes the download list JSON under "download_new2", the key getDownloadList2 reads.
     */
    fun setDownloadList(data: String) {
        MMKV.mmkvWithID("cache").encode("download_new2", data)
    }

    /**
     * Returns an empty list when nothing is stored; the stored JSON must be an array of
     * VideoTaskItem2.
     */
    fun getDownloadList2(): ArrayList<VideoTaskItem2> {
        MMKV.mmkvWithID("cache").let { mmkv ->
            val data = mmkv.decodeString("download_new2")
            if (TextUtils.isEmpty(data)) return arrayListOf()
            return Gson().fromJson(data, object : TypeToken<ArrayList<VideoTaskItem2>>() {}.type)
        }
    }

    /**
     * Defaults to true when the key is absent, as do getPIP and getAudioBackground below.
     */
    fun getAutoPlay(): Boolean {
        MMKV.mmkvWithID("cache").let { mmkv ->
            return mmkv.decodeBool("auto_play", true)
        }
    }

    fun setAutoPlay(isOpen: Boolean) {
        MMKV.mmkvWithID("cache").let { mmkv ->
            mmkv.encode("auto_play", isOpen)
        }
    }

    fun getPIP(): Boolean {
        MMKV.mmkvWithID("cache").let { mmkv ->
            return mmkv.decodeBool("pip", true)
        }
    }

    fun setPIP(isOpen: Boolean) {
        MMKV.mmkvWithID("cache").let { mmkv ->
            mmkv.encode("pip", isOpen)
        }
    }

    fun getAudioBackground(): Boolean {
        MMKV.mmkvWithID("cache").let { mmkv ->
            return mmkv.decodeBool("audio", true)
        }
    }

    fun setAudioBackground(isOpen: Boolean) {
        MMKV.mmkvWithID("cache").let { mmkv ->
            mmkv.encode("audio", isOpen)
        }
    }

    /**
     * Defaults to false, unlike the other playback switches above.
     */
    fun getAccelerate(): Boolean {
        MMKV.mmkvWithID("cache").let { mmkv ->
            return mmkv.decodeBool("hAccelerate", false)
        }
    }

    fun setAccelerate(isAccelerate: Boolean) {
        MMKV.mmkvWithID("cache").let { mmkv ->
            mmkv.encode("hAccelerate", isAccelerate)
        }
    }

    //获取积分商城的链接
    fun getLocalGoodsH5(): String? {
        // Returns "" when no link has been stored.
        MMKV.mmkvWithID("cache").let { mmkv ->
            return mmkv.decodeString("integral_goods_link", "")
        }
    }

    //设置积分商城的链接
    fun setLocalGoodsH5(data: String) {
        MMKV.mmkvWithID("cache").let { mmkv ->
            mmkv.encode("integral_goods_link", data)
        }
    }


    /**
     * Takes already serialized JSON, or null, that getMuteByTab parses as MuteByTag.
     */
    fun setMuteByTab(value: String?) {
        MMKV.mmkvWithID("cache").let { mmkv ->
            mmkv.encode("mute_video", value)
        }
    }

    /**
     * Uses the shared Gson instance from the library extension instead of a new Gson; an empty
     * entry returns null and malformed JSON throws.
     */
    fun getMuteByTab(): MuteByTag? {
        MMKV.mmkvWithID("cache").let { mmkv ->
            val data = mmkv.decodeString("mute_video")
            if (TextUtils.isEmpty(data)) {
                return null
            }
            val type = object : TypeToken<MuteByTag>() {}.type
            return com.jsj.library.ext.Gson.gson.fromJson(data, type)
        }
    }
    /**
     * Falls back to a built-in JSON array of filter groups, each with area, lang, class and year
     * lists plus type_name and type_id, when "rank_type" is empty; stored text replaces the
     * default entirely.
     */
    fun getRankType(): ArrayList<ScreenBean> {
        MMKV.mmkvWithID("cache").let { mmkv ->
            val data = mmkv.decodeString("rank_type")
            val dataString = if (TextUtils.isEmpty(data)) "[{\"area\":[\"全部\",\"大陆\",\"香港\",\"台湾\",\"美国\",\"日本\",\"韩国\",\"英国\",\"法国\",\"德国\",\"印度\",\"泰国\",\"丹麦\",\"瑞典\",\"巴西\",\"加拿大\",\"俄罗斯\",\"意大利\",\"比利时\",\"爱尔兰\",\"西班牙\",\"澳大利亚\"],\"lang\":[\"全部\",\"英语\",\"法语\",\"国语\",\"粤语\",\"日语\",\"韩语\",\"泰语\",\"德语\",\"俄语\",\"闽南语\",\"丹麦语\",\"波兰语\",\"瑞典语\",\"印地语\",\"挪威语\",\"意大利语\",\"西班牙语\"],\"class\":[\"全部\",\"Netflix\",\"剧情\",\"科幻\",\"动作\",\"喜剧\",\"爱情\",\"冒险\",\"儿童\",\"歌舞\",\"音乐\",\"奇幻\",\"动画\",\"恐怖\",\"惊悚\",\"战争\",\"传记\",\"纪录\",\"犯罪\",\"悬疑\",\"西部\",\"灾难\",\"古装\",\"武侠\",\"家庭\",\"短片\",\"校园\",\"文艺\",\"运动\",\"青春\",\"同性\",\"励志\",\"历史\"],\"type_name\":\"电影\",\"type_id\":1,\"year\":[\"全部\",\"2022\",\"2021\",\"2020\",\"2019\",\"2018\",\"2017\",\"2016\",\"2015\",\"2014\",\"2013\",\"2012\",\"2011\",\"2010\",\"2009\",\"2008\",\"2007\"]},{\"area\":[\"全部\",\"大陆\",\"香港\",\"韩国\",\"美国\",\"日本\",\"法国\",\"英国\",\"德国\",\"台湾\",\"泰国\",\"印度\",\"其他\"],\"lang\":[\"全部\"],\"class\":[\"全部\",\"Netflix\",\"古装\",\"言情\",\"武侠\",\"偶像\",\"家庭\",\"青春\",\"都市\",\"喜剧\",\"战争\",\"军旅\",\"谍战\",\"悬疑\",\"罪案\",\"穿越\",\"宫廷\"],\"type_name\":\"连续剧\",\"type_id\":2,\"year\":[\"全部\",\"2022\",\"2021\",\"2020\",\"2019\",\"2018\",\"2017\",\"2016\",\"2015\",\"2014\",\"2013\",\"2012\",\"2011\",\"2010\",\"2009\",\"2008\",\"2007\"]},{\"area\":[\"全部\",\"大陆\",\"韩国\",\"香港\",\"台湾\",\"美国\",\"其它\"],\"lang\":[\"全部\",\"国语\",\"英语\",\"粤语\",\"闽南语\",\"韩语\",\"日语\",\"其它\"],\"class\":[\"全部\",\"YouTube\",\"脱口秀\",\"真人秀\",\"选秀\",\"八卦\",\"访谈\",\"情感\",\"生活\",\"晚会\",\"搞笑\",\"音乐\",\"时尚\",\"游戏\",\"少儿\",\"体育\",\"纪实\",\"科教\",\"曲艺\",\"歌舞\",\"财经\",\"汽车\",\"播报\",\"其他\"],\"type_name\":\"综艺及纪录片\",\"type_id\":3,\"year\":[\"全部\",\"2022\",\"2021\",\"2020\",\"2019\",\"2018\",\"2017\",\"2016\",\"2015\",\"2014\",\"2013\",\"2012\",\"2011\",\"2010\",\"2009\",\"2008\",\"2007\",\"2006\",\"2005\",\"2004\",\"2003\",\"2002\",\"2001\",\"2000\",\"1999\"]},{\"area\":[\"全部\",\"大陆\",\"日本\",\"欧美\",\"其他\"],\"lang\":[\"全部\",\"国语\",\"英语\",\"粤语\",\"闽南语\",\"韩语\",\"日语\",\"其它\"],\"class\":[\"全部\",\"Netflix\",\"热血\",\"科幻\",\"美少女\",\"魔幻\",\"经典\",\"励志\",\"少儿\",\"冒险\",\"搞笑\",\"推理\",\"恋爱\",\"治愈\",\"幻想\",\"校园\",\"动物\",\"机战\",\"亲子\",\"儿歌\",\"运动\",\"悬疑\",\"怪物\",\"战争\",\"益智\",\"青春\",\"童话\",\"竞技\",\"动作\",\"社会\",\"友情\",\"真人版\",\"电影版\",\"OVA版\",\"TV版\",\"新番动画\",\"完结动画\"],\"type_name\":\"动漫\",\"type_id\":4,\"year\":[\"全部\",\"2022\",\"2021\",\"2020\",\"2019\",\"2018\",\"2017\",\"2016\",\"2015\",\"2014\",\"2013\",\"2012\",\"2011\",\"2010\",\"2009\",\"2008\",\"2007\",\"2006\",\"2005\",\"2004\"]},{\"area\":[\"全部\"],\"lang\":[\"全部\"],\"class\":[\"全部\"],\"type_name\":\"福利\",\"type_id\":124,\"year\":[\"全部\"]}]" else data
            return Gson().fromJson(dataString, object : TypeToken<ArrayList<ScreenBean>>() {}.type)
        }
    }
    /**
     * Expects a JSON array matching ScreenBean, since getRankType parses it with that element
     * type.
     */
    fun setRankType(data: String) {
        MMKV.mmkvWithID("cache").encode("rank_type", data)
    }
}

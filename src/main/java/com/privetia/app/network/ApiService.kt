/*
 * Declares the app's API as suspending Retrofit POST calls, each relative to the base URL of the
 * route line selected at the time. Every answer is parsed into an ApiResponse envelope whose data
 * type differs per call. Most calls send a map of strings as the JSON body.
 */
package com.privetia.app.network

import com.privetia.app.model.ApiResponse
import com.privetia.app.model.DailyTaskBean
import com.privetia.app.model.RefreshTokenBean
import com.privetia.app.model.RichTextBean
import com.privetia.app.model.ShareInfoBean
import com.privetia.app.model.UserFlowBean
import com.privetia.app.model.UserInfoBean
import com.privetia.app.model.UserInviteBean
import com.privetia.app.utils.CacheUtil
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

/** The app's service on the selected route line, built anew for each request. */
val api: ApiService
    get() = RetrofitClient.retrofit(CacheUtil.getRouteList().second).create(ApiService::class.java)

/**
 * Keeps the Map type arguments free of wildcards in the Java signatures, so Retrofit sees exact
 * body types when it picks a converter.
 */
@JvmSuppressWildcards
interface ApiService {
    @POST("api/v1/user/tourist_login")
    suspend fun requestTouristLogin(@Body map: Map<String, String>): ApiResponse<RefreshTokenBean>

    @POST("api/v1/rules/invite")
    suspend fun getInviteRules(@Body map: Map<String, String>): ApiResponse<RichTextBean>

    @POST("api/v1/rules/integral")
    suspend fun getIntegralRules(@Body map: Map<String, String>): ApiResponse<RichTextBean>

    // This map's values may be of any type, not only strings.
    @POST("api/v1/user/share_info")
    suspend fun getShareInfo(@Body map: Map<String, Any>): ApiResponse<ShareInfoBean>

    @POST("api/v1/user/invite/details")
    suspend fun getInviteDetails(@Body map: Map<String, String>): ApiResponse<UserInviteBean>

    // Sends a prebuilt RequestBody as is, and accepts data of any kind, or none, in the answer.
    @POST("api/v1/user/invite/report")
    suspend fun requestInviteReport(@Body body: RequestBody): ApiResponse<Any?>

    // The data is a list of strings.
    @POST("api/v1/user/invite/notices")
    suspend fun getInviteNotices(@Body map: Map<String, String>): ApiResponse<List<String>>

    @POST("api/v1/user/integral/flow")
    suspend fun getFlow(@Body map: Map<String, String>): ApiResponse<UserFlowBean>

    @POST("api/v1/user/info")
    suspend fun getUserInfo(@Body map: Map<String, String>): ApiResponse<UserInfoBean>

    @POST("api/v1/user/daily_tasks")
    suspend fun getUserDailyTasks(@Body map: Map<String, String>): ApiResponse<List<DailyTaskBean>>
}

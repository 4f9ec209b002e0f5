/*
 * Declares the schedule and resource requests for a CMS group. Every path starts with the login
 * token and then names a group. Schedules are further addressed by a numeric area, and one area's
 * playback URL serves listing, adding and editing, and deletion once an id is appended; the HTTP
 * method and body type tell these apart. Each method returns a Result through the call adapter
 * ScheduleService installs, and that service's Moshi adapters serialize the request bodies.
 */
package com.bradaza.assistant.kotlin.service.schedule

import com.bradaza.assistant.kotlin.data.entity.schedule.EditResp
import com.bradaza.assistant.kotlin.data.entity.schedule.GroupResp
import com.bradaza.assistant.kotlin.data.entity.schedule.ResourceAppResp
import com.bradaza.assistant.kotlin.data.entity.schedule.ResourceCityResp
import com.bradaza.assistant.kotlin.data.entity.schedule.ResourceHtmlResp
import com.bradaza.assistant.kotlin.data.entity.schedule.ResourceImageVideoResp
import com.bradaza.assistant.kotlin.data.entity.schedule.ResourcePlaylistResp
import com.bradaza.assistant.kotlin.data.entity.schedule.ResourceProgramResp
import com.bradaza.assistant.kotlin.data.entity.schedule.ResourceQrcodeResp
import com.bradaza.assistant.kotlin.data.entity.schedule.ResourceSkinResp
import com.bradaza.assistant.kotlin.data.entity.schedule.ScheduleDeleteResp
import com.bradaza.assistant.kotlin.data.entity.schedule.ScheduleResp
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface ScheduleApi {
    /**
     * The only call here without a group segment.
     */
    @GET("{token}/cms/groups")
    suspend fun groups(@Path("token") token: String): Result<GroupResp>

    /**
     * Lists one area's schedules between startDate and endDate, passed as query strings unchanged;
     * an Int area such as 2 becomes the path segment "2".
     */
    @GET("{token}/cms/group/{group}/schedules/playback/{area}")
    suspend fun schedules(
        @Path("token") token: String,
        @Path("group") group: String,
        @Path("area") area: Int,
        @Query("startDate") startDate: String,
        @Query("endDate") endDate: String
    ): Result<ScheduleResp>

    /**
     * The only schedule call with the id in the path; the edit calls carry the schedule in the
     * JSON body instead.
     */
    @DELETE("{token}/cms/group/{group}/schedules/playback/{area}/{id}")
    suspend fun deleteSchedule(
        @Path("token") token: String,
        @Path("group") group: String,
        @Path("area") area: Int,
        @Path("id") id: Int
    ): Result<ScheduleDeleteResp>

    /**
     * Default, period and emergency edits all PUT to this same URL, so the server can tell them
     * apart only by the JSON the body type produces.
     */
    @PUT("{token}/cms/group/{group}/schedules/playback/{area}")
    @Headers("Content-Type: application/json")
    suspend fun editDefaultSchedule(
        @Path("token") token: String,
        @Path("group") group: String,
        @Path("area") area: Int,
        @Body data: ScheduleResp.Data.Schedule.Default
    ): Result<EditResp>

    /**
     * Adding differs from editPeriodSchedule only by POST instead of PUT; both send a Period.
     */
    @POST("{token}/cms/group/{group}/schedules/playback/{area}")
    @Headers("Content-Type: application/json")
    suspend fun addPeriodSchedule(
        @Path("token") token: String,
        @Path("group") group: String,
        @Path("area") area: Int,
        @Body data: ScheduleResp.Data.Schedule.Period
    ): Result<EditResp>

    @PUT("{token}/cms/group/{group}/schedules/playback/{area}")
    @Headers("Content-Type: application/json")
    suspend fun editPeriodSchedule(
        @Path("token") token: String,
        @Path("group") group: String,
        @Path("area") area: Int,
        @Body data: ScheduleResp.Data.Schedule.Period
    ): Result<EditResp>

    /**
     * Takes ScheduleResp's nested Emergency type, so the shape sent is the same type that
     * schedules returns.
     */
    @PUT("{token}/cms/group/{group}/schedules/playback/{area}")
    @Headers("Content-Type: application/json")
    suspend fun editEmergencySchedule(
        @Path("token") token: String,
        @Path("group") group: String,
        @Path("area") area: Int,
        @Body data: ScheduleResp.Data.Schedule.Emergency
    ): Result<EditResp>

    /**
     * The resource lists below are one GET per kind under the group's resources path, taking no
     * query parameters.
     */
    @GET("{token}/cms/group/{group}/resources/program")
    suspend fun resourceProgram(
        @Path("token") token: String,
        @Path("group") group: String
    ): Result<ResourceProgramResp>

    /**
     * Images and videos share ResourceImageVideoResp; only the last path segment differs.
     */
    @GET("{token}/cms/group/{group}/resources/image")
    suspend fun resourceImage(
        @Path("token") token: String,
        @Path("group") group: String
    ): Result<ResourceImageVideoResp>

    @GET("{token}/cms/group/{group}/resources/video")
    suspend fun resourceVideo(
        @Path("token") token: String,
        @Path("group") group: String
    ): Result<ResourceImageVideoResp>

    @GET("{token}/cms/group/{group}/resources/qrcode")
    suspend fun resourceQrcode(
        @Path("token") token: String,
        @Path("group") group: String
    ): Result<ResourceQrcodeResp>

    @GET("{token}/cms/group/{group}/resources/playlist")
    suspend fun resourcePlaylist(
        @Path("token") token: String,
        @Path("group") group: String
    ): Result<ResourcePlaylistResp>

    @GET("{token}/cms/group/{group}/resources/html")
    suspend fun resourceHtml(
        @Path("token") token: String,
        @Path("group") group: String
    ): Result<ResourceHtmlResp>

    @GET("{token}/cms/group/{group}/resources/app")
    suspend fun resourceApp(
        @Path("token") token: String,
        @Path("group") group: String
    ): Result<ResourceAppResp>

    /**
     * The path segment is weather_city, although the method and type are named for a city.
     */
    @GET("{token}/cms/group/{group}/resources/weather_city")
    suspend fun resourceCity(
        @Path("token") token: String,
        @Path("group") group: String
    ): Result<ResourceCityResp>

    @GET("{token}/cms/group/{group}/resources/skin")
    suspend fun resourceSkin(
        @Path("token") token: String,
        @Path("group") group: String
    ): Result<ResourceSkinResp>
}

/*
 * Turns announcement items from the API (clock, skin, patch and news) into their data classes, and
 * turns those into the shared AnnounceData row. Image URLs are built on the dev or the production
 * resource host depending on Graph.isDev(), then passed through announceUrl. Patch model and skin
 * resolution arrive as untyped values that are either a single Map or a List, so two private
 * helpers branch on the runtime type to handle both shapes.
 */
package com.bradaza.assistant.kotlin.repository

import android.util.Log
import com.bradaza.assistant.kotlin.Graph
import com.bradaza.assistant.kotlin.data.AnnounceType
import com.bradaza.assistant.kotlin.data.entity.announce.AnnounceData
import com.bradaza.assistant.kotlin.data.entity.announce.ClockData
import com.bradaza.assistant.kotlin.data.entity.announce.ClockDataResp
import com.bradaza.assistant.kotlin.data.entity.announce.NewsData
import com.bradaza.assistant.kotlin.data.entity.announce.NewsDataResp
import com.bradaza.assistant.kotlin.data.entity.announce.PatchData
import com.bradaza.assistant.kotlin.data.entity.announce.PatchDataResp
import com.bradaza.assistant.kotlin.data.entity.announce.SkinData
import com.bradaza.assistant.kotlin.data.entity.announce.SkinDataResp
import com.bradaza.assistant.kotlin.service.announce.announceUrl
import java.io.File

class Convertor {
    fun respToClockData(clockItem: ClockDataResp.ClockItem): ClockData {
        // The clock item's url becomes the appimage query value. The elements of resolution.size
        // are joined with File.separator, which is "/" on Android.
        val url = announceUrl(if(Graph.isDev()) "https://dev.resource1.bradaza.com/clock/index.php?appimage=${clockItem.url}" else "https://resource1.bradaza.com/clock/index.php?appimage=${clockItem.url}")
        return ClockData(clockItem.id, url, stringToLocalDate(clockItem.date) , clockItem.downloads, clockItem.resolution.size.joinToString(File.separator))
    }
    fun respToSkinData(skinItem: SkinDataResp.SkinItem): SkinData {
        // For example, a list of two maps, {width "1080", height "1920", portrait "1"} and {width
        // "1080", height "1920", portrait "0"}, gives "1080x1920, 1920x1080".
        val resolution = resolutionRespToEntity(skinItem.resolution)
        // Only the first resolution is kept, so the URL in that example ends _1080x1920.jpg. An
        // empty resolution gives an empty segment and a name ending _.jpg.
        val resolutionSplit = resolution.split(",").get(0)
        val url = announceUrl(if(Graph.isDev()) "https://dev.resource1.bradaza.com/skin/csk/${skinItem.url}_$resolutionSplit.jpg" else "https://resource1.bradaza.com/skin/csk/${skinItem.url}_$resolutionSplit.jpg")
        return SkinData(skinItem.id, url, longToLocalDate(skinItem.date) , skinItem.downloads, resolution)
    }
    fun respToPatch(patchItem: PatchDataResp.PatchItem): PatchData {
        // A missing model yields an empty supportVersion list. The url inside addition becomes
        // pdfUrl and is null when addition is absent.
        val model = patchItem.model?.let { modelRespToEntity(it) }?: emptyList()
        val addition = patchItem.addition
        val url = addition?.url
        // type keeps its default value
        return PatchData(title = patchItem.id, recommend = patchItem.recommend, date = stringToLocalDate(patchItem.date), fileSize = patchItem.size, description = patchItem.description, note = patchItem.important, supportVersion = model, pdfUrl = url)}
    /**
     * In both shapes, version must be a Map whose begin and end values are strings or absent;
     * otherwise the casts throw. A missing begin or end becomes an empty string, and any other
     * shape of model gives an empty list.
     */
    private fun modelRespToEntity(model: Any): List<PatchData.Version> {
        return when(model){
            is Map<*, *> -> {
                Log.d("Transform", "fromJson:response.model = $model")
                val version = model["version"] as Map<*, *>
                val beginVersion = (version["begin"] as String?) ?: ""
                val endVersion = (version["end"] as String? ) ?: ""
                 listOf(PatchData.Version((model["name"] as String?)?:"", beginVersion, endVersion))
            }
            is List<*> -> {
                model.map {
                    if(it is Map<*, *>){
                        // Unlike the Map branch, name is converted with toString, so a name that
                        // is not a string keeps its text instead of failing a cast.
                        val name = it["name"]?:""
                        val version = it["version"] as Map<*, *>
                        val beginVersion = (version["begin"] as String?) ?: ""
                        val endVersion = (version["end"] as String? ) ?: ""
                        PatchData.Version(name.toString() ,beginVersion,endVersion)
                    }else{
                        // A list entry that is not a Map still produces a Version, with all three
                        // fields empty, so the list keeps its length.
                        PatchData.Version("", "", "")
                    }
                }
            }
            else -> emptyList()
        }
    }
    /**
     * Only portrait "1" keeps width first. For example, width "1080" and height "1920" give
     * "1080x1920" with portrait "1", and "1920x1080" with any other value, including empty.
     */
    private fun resolutionString(width: String, height: String, portrait: String) : String{
        return if(portrait == "1") "${width}x$height" else "${height}x$width"
    }
    private fun resolutionRespToEntity(skinResolution: Any?): String {
        return when(skinResolution){
            is Map<*, *> ->  {
                // A single Map must hold its dimensions under a nested resolution key; without
                // that key the result is an empty string.
                val mapResolution = skinResolution["resolution"] as? Map<*, *>
                if(mapResolution != null){
                    resolutionString((mapResolution["width"] as String?)?: "", (mapResolution["height"] as String?)?: "", (mapResolution["portrait"] as String?)?: "")
                }else{
                    ""
                }
            }
            is List<*> ->  {
                val map = skinResolution.map {
                    if(it is Map<*, *>){
                        Log.d("Skin", "map = $it ")
                        val portrait = (it["portrait"] as String?)?:""
                        val height = (it["height"] as String?)?:""
                        val width = (it["width"] as String?)?:""
                        resolutionString(width, height, portrait)
                    }else{
                        ""
                    }
                }
                // List's toString separates items with ", ", so removing the brackets leaves text
                // such as "1080x1920, 1920x1080". Entries that are not maps leave empty slots
                // between the commas.
                map.toString().removeSurrounding("[", "]")
            }
            else -> ""
        }
    }
    fun respToNewsData(newsItem: NewsDataResp.NewsItem): NewsData {
        return NewsData(newsItem.url, stringToLocalDate(newsItem.date) , newsItem.title)
    }
    fun patchToAnnounceData(patchData: PatchData): AnnounceData {
        // A patch row keeps the patch's own type. Its title serves as both the first and the last
        // argument.
        return AnnounceData(patchData.title, patchData.type, patchData.read, patchData.date.format(dateFormatter), patchData.title)
    }
    fun skinToAnnounceData(skinData: SkinData): AnnounceData {
        // The type is the enum's ordinal, so the value depends on the declaration order of
        // AnnounceType.
        return AnnounceData(skinData.title, AnnounceType.Skin.ordinal, skinData.read, skinData.date.format(dateFormatter), skinData.title)
    }
    fun clockToAnnounceData(clockData: ClockData): AnnounceData {
        return AnnounceData(clockData.title, AnnounceType.Clock.ordinal, clockData.read, clockData.date.format(dateFormatter), clockData.title)
    }
    fun newsToAnnounceData(news: NewsData): AnnounceData {
        // A news row is keyed by url instead of title, and url is passed again as a sixth
        // argument.
        return AnnounceData(news.url, AnnounceType.Newsletter.ordinal, news.read, news.date.format(dateFormatter), news.title, news.url)
    }
}

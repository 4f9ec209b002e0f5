/*
 * Defines one patch announcement, stored as a Room table keyed by title and read from JSON, with
 * nested Version ranges per device.
 */
package com.bradaza.assistant.kotlin.data.entity.announce

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.bradaza.assistant.kotlin.data.AnnounceType
import com.squareup.moshi.JsonClass
import java.time.LocalDate

@Entity
@JsonClass(generateAdapter = true)
data class PatchData(
    @PrimaryKey val title : String = "",
    val type: Int = AnnounceType.Patch.ordinal,
    val recommend : String = "",
    val date : LocalDate = LocalDate.now(),
    val fileSize : String = "", // 檔案大小
    val description : String = "",
    val note : String? = null,
    val supportVersion : List<Version> = listOf(),// 支援版本
    @ColumnInfo(name = "url") val pdfUrl: String? = null,
    @ColumnInfo(name = "status") val read : Boolean = false, // 是否讀取
    val updateTime : Long = System.currentTimeMillis(),
) {

    @JsonClass(generateAdapter = true)
    data class Version(
            val device : String, // 裝置
            val startVersion : String, // 起始版本
            val endVersion : String // 結束版本

    )
}

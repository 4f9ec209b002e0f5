package com.bradaza.assistant.kotlin.viewModel.ver2

import com.bradaza.assistant.kotlin.data.ModelRole
import com.bradaza.assistant.kotlin.data.entity.cms.cmsInfo.CmsInformation
import kotlin.math.roundToInt

/**
 * Maps a numeric mode to its role: 1 is Main, 2 is Site, 3 is Backup; any other value gives null.
 */
fun modeToRole(mode: Int): ModelRole? {
    return when(mode){
        1 -> ModelRole.Main
        2 -> ModelRole.Site
        3 -> ModelRole.Backup
        else -> null
    }
}

/**
 * Expects entries in the order remaining, used, percent. Missing entries fall back to "0KB" and
 * 0%.
 */
fun diskParse(data:List<String>):CmsInformation.UsageByte{
    return CmsInformation.UsageByte(
        used = memoryStringFormatter(data.getOrNull(1)),
        remain = memoryStringFormatter(data.getOrNull(0)),
        percent = stringToPercent(data.getOrNull(2))

    )
}

fun snParse(data :List<String>):CmsLicence{
        return CmsLicence.Valid
}

/**
 * Returns 0 for null, empty or one-character input, or when there is no trailing '%'. For example,
 * "45.5%" gives 45.5f.
 */
fun stringToPercent(strPercentage:String?):Float{
    if(strPercentage ==null || strPercentage.isEmpty()) return 0f //0%
    if(strPercentage.length < 2) return 0f //0%

    if(strPercentage.last()!= '%') return 0f //0%

    // A non-numeric body such as "ab%" also gives 0 rather than throwing.
    return strPercentage.dropLast(1).toFloatOrNull()?:0f
}


/**
 * Inputs shorter than three characters cannot hold a digit plus a two-letter unit, so they give
 * "0KB".
 */
fun memoryStringFormatter(string: String?): String {
    if(string ==null || string.isEmpty()) return "0KB"
    if(string.length<3) return  "0KB"

    // rounds the number and keeps the two-letter unit, e.g. "386.7MB" -> "387MB"
    return string.dropLast(2).toDouble().roundToInt().toString()+string.takeLast(2)
}

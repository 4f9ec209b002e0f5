/*
 * Maps a numeric API response code to a string resource id for display. errorString compares the
 * code with each ApiMsg entry's respCode from top to bottom, returns the first matching entry's
 * resString and logs under the "API" tag. A code that matches nothing, including null, falls back
 * to R.string.fail. CmsRepository creates a new ApiUtils for every lookup, and the class keeps no
 * state between calls.
 */
package com.bradaza.assistant.kotlin.repository

import android.util.Log
import androidx.annotation.StringRes
import com.bradaza.assistant.R
import com.bradaza.assistant.kotlin.data.ApiMsg

class ApiUtils {
    /**
     * Pairs an outcome flag with the string resource that describes it; resString is annotated as
     * a string resource id.
     */
    data class ApiResult(var isSuccess:Boolean , @StringRes var resString:Int)
    /**
     * respCode defaults to null, which matches no branch and so returns R.string.fail. For
     * example, passing ApiMsg.InvalidToken.respCode returns ApiMsg.InvalidToken.resString.
     */
    fun errorString(respCode: Int? = null)  : Int {
        var resId = R.string.fail
        /**
         * The when is itself the return value, and its branches are tried in order. If two ApiMsg
         * entries shared a respCode, the earlier branch would decide the result.
         */
        return when(respCode){
            ApiMsg.LocalHasAccount.respCode -> {
                Log.e("API", "errorString: ${ApiMsg.LocalHasAccount.resString}")
                resId = ApiMsg.LocalHasAccount.resString
                resId
            }
            ApiMsg.InvalidAccessRight.respCode -> {
                Log.e("API", "errorString: ${ApiMsg.LocalHasAccount.resString}")
                resId = ApiMsg.InvalidAccessRight.resString
                resId
            }
            ApiMsg.InvalidMobileAccessRight.respCode -> {
                Log.e("API", "errorString: ${ApiMsg.InvalidMobileAccessRight.resString}")
                resId = ApiMsg.InvalidMobileAccessRight.resString
                resId
            }
            ApiMsg.InvalidVersion.respCode -> {
                Log.e("API", "errorString: ${ApiMsg.LocalHasAccount.resString}")
                resId = ApiMsg.InvalidVersion.resString
                resId
            }
            ApiMsg.InvalidAPI.respCode -> {
                Log.e("API", "errorString: ${ApiMsg.LocalHasAccount.resString}")
                resId = ApiMsg.InvalidAPI.resString
                resId
            }
            ApiMsg.Fail.respCode -> {
                Log.e("API", "errorString: ${ApiMsg.LocalHasAccount.resString}")
                resId = ApiMsg.Fail.resString
                resId
            }
            // A success code also resolves here, so a caller that passes it gets Success's own
            // string and not the fail fallback.
            ApiMsg.Success.respCode -> {
                Log.e("API", "errorString: ${ApiMsg.LocalHasAccount.resString}")
                resId = ApiMsg.Success.resString
                resId
            }
            ApiMsg.InvalidAccount.respCode -> {
                Log.e("API", "errorString: ${ApiMsg.LocalHasAccount.resString}")
                resId = ApiMsg.InvalidAccount.resString
                resId
            }
            ApiMsg.InvalidPassword.respCode  -> {
                Log.e("API", "errorString: ${ApiMsg.LocalHasAccount.resString}")
                resId = ApiMsg.InvalidPassword.resString
                resId
            }
            ApiMsg.FailGetCmsList.respCode -> {
                Log.e("API", "errorString: ${ApiMsg.LocalHasAccount.resString}")
                resId = ApiMsg.FailGetCmsList.resString
                resId
            }
            ApiMsg.InvalidToken.respCode -> {
                Log.e("API", "errorString: ${ApiMsg.LocalHasAccount.resString}")
                resId = ApiMsg.InvalidToken.resString
                resId
            }
            ApiMsg.FailGetCmsList.respCode -> {
                Log.e("API", "errorString: ${ApiMsg.LocalHasAccount.resString}")
                resId = ApiMsg.FailGetCmsList.resString
                resId
            }
            ApiMsg.FailGetSmpList.respCode -> {
                Log.e("API", "errorString: ${ApiMsg.LocalHasAccount.resString}")
                resId = ApiMsg.FailGetSmpList.resString
                resId
            }
            ApiMsg.InvalidSmpHostName.respCode -> {
                Log.e("API", "errorString: ${ApiMsg.LocalHasAccount.resString}")
                resId = ApiMsg.InvalidSmpHostName.resString
                resId
            }
            else -> {
                Log.e("API", "errorString: $resId")
                resId
            }
        }
    }
}

/*
 * Collects string constants for fetching remote resources and for building local file paths. Each
 * resource kind (news, ad, skin, patch, critical patch, clock) has one URL on a development server
 * and a matching URL on an online server. Each pair is built by appending the same path and query
 * to its base. The rest are resource type names and printf-style path formats meant for
 * String.format.
 */
package com.bradaza.assistant.kotlin.utils;

public class TCPHeaderDefine {

    /**
     * Base for the development URLs below; it ends with a slash so the paths append without one.
     */
    private final static String STR_ResourceServer_URL = "http://dev.resource1.company.example/";
    public final static String STR_Format_RC_ResourceNews_FullUrl = STR_ResourceServer_URL + "news/index.php?appjson=news.xml";
    /**
     * Shares the news script with the news URL and differs only in the requested file.
     */
    public final static String STR_Format_RC_ResourceAd_FullUrl = STR_ResourceServer_URL + "news/index.php?appjson=ad.xml";
    public final static String STR_Format_RC_ResourceSkin_FullUrl = STR_ResourceServer_URL + "skin/index.php?appjson=skin.xml";
    public final static String STR_Format_RC_ResourcePatch_FullUrl = STR_ResourceServer_URL + "patch/index.php?appjson=patch.xml";
    /**
     * Requests the same patch.xml as the patch URL, but from the critical_patch folder.
     */
    public final static String STR_Format_RC_ResourceCriticalPatch_FullUrl = STR_ResourceServer_URL + "critical_patch/index.php?appjson=patch.xml";
    public final static String STR_Format_RC_ResourceClock_FullUrl = STR_ResourceServer_URL + "clock/index.php?appjson=clock.xml";

    private final static String STR_OnLineResourceServer_URL = "http://resource1.company.example/";
    public final static String STR_Format_RC_OnLineResourceNews_FullUrl = STR_OnLineResourceServer_URL + "news/index.php?appjson=news.xml";
    public final static String STR_Format_RC_OnLineResourceAd_FullUrl = STR_OnLineResourceServer_URL + "news/index.php?appjson=ad.xml";
    public final static String STR_Format_RC_OnLineResourceSkin_FullUrl = STR_OnLineResourceServer_URL + "skin/index.php?appjson=skin.xml";
    public final static String STR_Format_RC_OnLineResourcePatch_FullUrl = STR_OnLineResourceServer_URL + "patch/index.php?appjson=patch.xml";
    public final static String STR_Format_RC_OnLineResourceCriticalPatch_FullUrl = STR_OnLineResourceServer_URL + "critical_patch/index.php?appjson=patch.xml";
    public final static String STR_Format_RC_OnLineResourceClock_FullUrl = STR_OnLineResourceServer_URL + "clock/index.php?appjson=clock.xml";

    /**
     * Takes a directory and an integer; for example "/data" and 3 give "/data/rc_3.data".
     */
    public final static String STR_Format_OnlineResourceSaveFile_FullPath = "%s/rc_%d.data";

    public final static String STR_RC_Resource_Type_News = "news";
    public final static String STR_RC_Resource_Type_Ad = "ad";
    public final static String STR_RC_Resource_Type_Skin = "skin";
    public final static String STR_RC_Resource_Type_Patch = "patch";
    public final static String STR_RC_Resource_Type_Clock = "clock";
    public final static String STR_RC_Resource_Type_Critical_Patch = "critical_patch";

    public final static String STR_SmpServiceScreen_Folder = "/SmpService";
    public final static String STR_SmpServiceScreenShot_Folder = String.format("%s/ScreenShot", STR_SmpServiceScreen_Folder);
    public final static String STR_Format_SmpServiceScreenShot_Folder_FullPath = "%s" + STR_SmpServiceScreenShot_Folder + "/%s";
    /**
     * Takes a root, a subfolder name and an integer; for example "/sdcard", "a" and 7 give
     * "/sdcard/SmpService/ScreenShot/a/7.jpg".
     */
    public final static String STR_Format_SmpServiceScreenShot_ScreenCapture_FullPath = STR_Format_SmpServiceScreenShot_Folder_FullPath + "/%d.jpg";
}

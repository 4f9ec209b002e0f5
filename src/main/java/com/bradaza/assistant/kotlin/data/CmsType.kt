package com.bradaza.assistant.kotlin.data

/**
 * Each type carries the label text used for it.
 */
enum class CmsType(val string: String) {
    CMSSE("CMS-SE"), CMSWS("CMS-WS"),
    CMS60("CMS-60"), CMS20("CMS-20"),
    // An account that was logged out (AccountDao.logout writes it as text)
    LOGOUT("LOGOUT")
}

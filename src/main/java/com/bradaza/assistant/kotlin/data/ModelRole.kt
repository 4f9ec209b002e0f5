/*
 * Maps server roles to small icons and role labels. Each Fail variant swaps the icon but keeps its
 * role's label, so the labels repeat in pairs.
 */
package com.bradaza.assistant.kotlin.data

import androidx.annotation.StringRes
import com.bradaza.assistant.R

enum class ModelRole(val icon: Int, @StringRes val roleString: Int){
    Main(R.drawable.cms_main_s, R.string.info_main_server),
    MainFail(R.drawable.cms_main_fail_s, R.string.info_main_server),
    Site(R.drawable.cms_site_s, R.string.info_site_server),
    SiteFail(R.drawable.cms_site_fail_s, R.string.info_site_server),
    Backup(R.drawable.cms_backup_s, R.string.info_backup_server),
    BackupFail(R.drawable.cms_backup_fail_s, R.string.info_backup_server)
}

/*
 * Lists the pages of the second screen group: CMS info, SMP management and detail, schedules with
 * their add and edit forms, HTML and file lists, about, support and announcements.
 */
package com.bradaza.assistant.kotlin.ui.screen2.navigate

enum class Page2 {
    CmsInfo,
    SmpManagement,
    SmpDetail,
    Schedule,
    AddDefaultSchedule,
    AddEmergencySchedule,
    AddPeriodSchedule,
    EditDefaultSchedule,
    EditEmergencySchedule,
    EditPeriodSchedule,
    HtmlCode,
    VideoFiles,
    ImageFiles,
    About,
    Support,
    Announce,
    AnnouncePatch,
    AnnounceClock,
    AnnounceSkin
}

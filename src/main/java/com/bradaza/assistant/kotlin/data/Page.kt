/*
 * Twelve page constants with no data or routing attached.
 */
package com.bradaza.assistant.kotlin.data

enum class Page{
    Home, CmsList, SmpList, SmpDetail, Switch, Logout, AddCms, Announce, AnnouncePatch, AnnounceClock, AnnounceSkin, Support
}

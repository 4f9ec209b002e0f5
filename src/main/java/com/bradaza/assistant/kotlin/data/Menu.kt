package com.bradaza.assistant.kotlin.data

/**
 * Four menu actions as bare constants with no attached data.
 */
enum class Menu{
    AddCms, Switch, Logout, Search
}

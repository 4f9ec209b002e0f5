package com.bradaza.assistant.kotlin.data

/**
 * Three login states with no fields, ordered as declared.
 */
enum class LoginState{
    NoAccount, DataLoading, LoginComplete
}

/*
 * Three sync states, each paired with its own label string.
 */
package com.bradaza.assistant.kotlin.data

enum class SyncStatus (val syncText: String){
  UPDATING("Synchronizing"), NA("N/A"), LAST_SYNC("Sync at")
}

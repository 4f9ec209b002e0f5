/*
 * Turns raw device status fields into display values: a GPS reading into a GPSStatus, and a sync
 * code plus an epoch-second time into text.
 */
package com.bradaza.assistant.kotlin.data

import android.util.Log

import com.bradaza.assistant.kotlin.data.entity.smp.SmpResp

import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter

fun gpsStatus(gpsResp: SmpResp.Data.SmpSe.Gps): GPSStatus {
    // The branches are checked in order, so mode 1 with status 2 or 1 wins over the coordinates.
    // Otherwise any positive lat or lng gives Static; for example, mode 0 with lat 25 gives
    // Static.
    return if (gpsResp.mode == 1 && gpsResp.status == 2){
        GPSStatus.NoSignal
    }else if (gpsResp.mode == 1 && gpsResp.status == 1){
        GPSStatus.Normal
    }else if (gpsResp.lat>0 || gpsResp.lng>0){
        GPSStatus.Static
    }else{
        GPSStatus.NoDevice
    }
}

fun getSyncStatus(syncStatus: Int, syncDate: Long): String {
    // Only codes 0 and 1 are handled; any other code gives the NA text.
    val was = when (syncStatus){
        0 -> SyncStatus.UPDATING.syncText
        1 -> {
            Log.d("SMP", "getSyncStatus: syncDate = $syncDate")
            // syncDate is read as seconds and formatted in the device's default zone; in a UTC
            // zone, 0 gives 1970/01/01 00:00:00.
            val update = LocalDateTime.ofInstant(Instant.ofEpochSecond(syncDate), ZoneId.systemDefault()).format(DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss"))
            "${SyncStatus.LAST_SYNC.syncText} $update"
        }
        else -> SyncStatus.NA.syncText
    }
    return was
}

package com.bradaza.assistant.kotlin.function

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.util.Log
import java.io.FileOutputStream
import java.net.URL
import java.nio.channels.Channels

/**
 * Copies the whole resource into the given file path, blocking the calling thread until done.
 */
fun downloadFile(url: String, outputFileName: String) {
    // Create a URL object
    val urlObj = URL(url)

    // Open a connection to the URL
    urlObj.openStream().use { input ->
        // Create a readable byte channel
        Channels.newChannel(input).use { readableByteChannel ->
            // Create an output stream
            FileOutputStream(outputFileName).use { outputStream ->
                // Transfer the data from the readable byte channel to the output stream
                outputStream.channel.transferFrom(readableByteChannel, 0, Long.MAX_VALUE)
            }
        }
    }
}

/**
 * Hands the download to the system DownloadManager, which runs it in the background and keeps a
 * notification after completion.
 */
fun download2(context: Context, url: String) {
    Log.d("Download", "download2: uri = ${Uri.parse(url)}")
    val request = DownloadManager.Request(Uri.parse(url))
        .setTitle("Patch File")
        .setDescription("Downloading")
        .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        .setAllowedOverMetered(true)
    val downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
    downloadManager.enqueue(request)
}

/*
 * Converts byte counts to binary-unit strings or whole megabytes by dividing by powers of 1024 and
 * truncating.
 */
package com.bradaza.assistant.kotlin.utils

class UnitTransfer {

    //2^10, 2^20, 2^30, 2^40
    private val K: Long = 1024
    private val M = K * 1024
    private val G = M * 1024
    private val T = G * 1024

    fun byteToString(bytes: Long): String {

        val dividers = longArrayOf(this.T, this.G, this.M, this.K, 1)
        val units = arrayOf("TB", "GB", "MB", "KB", "B")
        var result: String
        for (i in dividers.indices) {
            val divider = dividers[i]
            // Units are tried largest first, so the first divider that fits wins; for example,
            // 1536 bytes gives 1 KB.
            if (bytes >= divider) {
                result = (bytes / divider).toString() + " " + units[i]
                return result
            }
        }
        // Reached only when the value is zero or negative.
        result = ""
        return result
    }

    fun byteToM(bytes: Long): Long {
        return bytes / M
    }

}

/*
 * Only encryption is offered, and each call builds a fresh Cipher through cipher(), so no cipher
 * state is shared between calls or threads.
 */
package com.bradaza.assistant.kotlin.utils

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Account and password travel to the CMS encrypted: AES/CBC/PKCS5Padding with a fixed key and IV,
 * then Base64 (NO_WRAP). The same text always gives the same result, so a stored encrypted
 * account can be compared and sent again.
 */
object Aes {
    private const val TRANSFORMATION = "AES/CBC/PKCS5Padding"
    private const val KEY = "BradazaAssistKey"
    private const val IV = "BradazaAssistIv0"

    /**
     * Key and IV are the UTF-8 bytes of the 16-character constants, giving the 16 bytes AES-128
     * and CBC need.
     */
    private fun cipher(mode: Int): Cipher = Cipher.getInstance(TRANSFORMATION).apply {
        init(mode, SecretKeySpec(KEY.toByteArray(Charsets.UTF_8), "AES"), IvParameterSpec(IV.toByteArray(Charsets.UTF_8)))
    }

    /**
     * PKCS5 padding always adds at least one byte: a 16-byte input becomes 32 bytes of ciphertext,
     * which is 44 Base64 characters.
     */
    fun encrypt(text: String): String =
        Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(text.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
}

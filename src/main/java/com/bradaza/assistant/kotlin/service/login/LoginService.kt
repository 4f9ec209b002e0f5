/*
 * Builds the LoginApi once, at construction, on the given base URL with a Moshi converter and the
 * Result call adapter; Retrofit rejects a base URL whose path does not end in a slash.
 */
package com.bradaza.assistant.kotlin.service.login

import com.bradaza.assistant.kotlin.service.ResultCallAdapterFactory
import com.bradaza.assistant.kotlin.service.createResultApi
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

class LoginService(
    baseUrl: String
) {
    var loginApi: LoginApi

    init {
        val moshi = Moshi.Builder()
            .addLast(KotlinJsonAdapterFactory()) // 此行須置於適配器的最後為最佳解
            .build()

        // Setting baseUrl first changes nothing; Retrofit reads it only at build.
        loginApi = Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .addCallAdapterFactory(ResultCallAdapterFactory())
            .build()
            .createResultApi(LoginApi::class.java)
    }
}

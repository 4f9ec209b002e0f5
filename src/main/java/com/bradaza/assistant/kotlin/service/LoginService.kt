/*
 * Builds a login client once per instance against the given host, pairing Moshi parsing with
 * ResultCallAdapterFactory so LoginApi.getToken can return Result; builder call order does not
 * change the result.
 */
package com.bradaza.assistant.kotlin.service

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

class LoginService(ip: String) {

    lateinit var loginApi: LoginApi

    init {
        val baseUrl = "$ip/"

        val moshi = Moshi.Builder()
            .addLast(KotlinJsonAdapterFactory())
            .build()

        loginApi = Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .addCallAdapterFactory(ResultCallAdapterFactory())
            .build()
            .create(LoginApi::class.java)
    }
}

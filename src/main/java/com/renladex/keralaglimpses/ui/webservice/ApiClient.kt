package com.renladex.keralaglimpses.ui.webservice

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the API client. The base URL is the system property "api.base.url" when it is set, else
 * the API stand-in on this machine.
 */
class ApiClient {
    companion object {
        const val AUTH_KEY = "kg-app-2019"

        fun create(): ApiInterface {
            val retrofit = Retrofit.Builder()
                .baseUrl(System.getProperty("api.base.url") ?: "http://127.0.0.1:8080/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
            return retrofit.create(ApiInterface::class.java)
        }
    }
}

package com.bradaza.assistant.kotlin.service

import com.bradaza.assistant.kotlin.data.entity.schedule.ResourceProgramResp
import com.bradaza.assistant.kotlin.service.schedule.ScheduleApi
import kotlinx.coroutines.runBlocking
import okhttp3.Dispatcher
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Test
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.util.concurrent.AbstractExecutorService
import java.util.concurrent.TimeUnit

/** Throwaway: the answer arrives before the caller suspends (direct return path). */
class ResultDirectReturnTest {
    private object Inline : AbstractExecutorService() {
        override fun execute(command: Runnable) = command.run()
        override fun shutdown() {}
        override fun shutdownNow() = mutableListOf<Runnable>()
        override fun isShutdown() = false
        override fun isTerminated() = false
        override fun awaitTermination(timeout: Long, unit: TimeUnit) = true
    }

    @Test
    fun directReturn() = runBlocking {
        val cms = stubs.CmsStub("admin", "admin", java.nio.file.Path.of("stubs/data/cms.json"))
        val port = cms.start(0)
        val api = Retrofit.Builder().baseUrl("http://127.0.0.1:$port/assistant/v2.0/")
            .client(OkHttpClient.Builder().dispatcher(Dispatcher(Inline)).build())
            .addConverterFactory(MoshiConverterFactory.create(Moshi.Builder().addLast(KotlinJsonAdapterFactory()).build()))
            .addCallAdapterFactory(ResultCallAdapterFactory()).build().create(ScheduleApi::class.java)
        // refused token: an answer of the server, decoded or not, must come back as a Result
        val r = api.resourceProgram("nope", "Hall")
        println("direct: $r")
        r.fold(onSuccess = { resp: ResourceProgramResp -> println(resp.code) }, onFailure = { println("failure $it") })
        // unbuildable request: OkHttpCall answers onFailure inside enqueue
        val bad = api.resourceProgram("a", "..")
        bad.fold(onSuccess = { resp: ResourceProgramResp -> println(resp.data) }, onFailure = { println("failure $it") })
        cms.stop()
    }
}

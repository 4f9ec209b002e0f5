/*
 * Turns a Retrofit suspend call declared as Result<T> into one that never fails at the Retrofit
 * level: the factory matches Call<Result<T>>, ResultCallAdapter reports T to the converters, and
 * ResultCall wraps each outcome in a successful Response holding a Result. createResultApi then
 * puts a second proxy in front of the Retrofit one for the return path that skips suspension.
 */
package com.bradaza.assistant.kotlin.service

import java.lang.reflect.InvocationTargetException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Proxy
import java.lang.reflect.Type
import okhttp3.Request
import okio.Timeout
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response
import retrofit2.Retrofit

/**
 * Lets a suspend API function return kotlin.Result<T>: a 2xx answer with a body becomes success,
 * any other answer (HttpException) or a thrown failure (IO, parsing) becomes failure.
 */
class ResultCallAdapterFactory : CallAdapter.Factory() {
    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        // Retrofit hands a suspend function's adapter the type Call<R>; a raw Call or any other
        // wrapper is left to other factories.
        if (getRawType(returnType) != Call::class.java || returnType !is ParameterizedType) return null
        val callType = getParameterUpperBound(0, returnType)
        if (getRawType(callType) != Result::class.java || callType !is ParameterizedType) return null
        // For Result<User> the response type is User, so the body converter parses User and the
        // Result wrapping happens here.
        return ResultCallAdapter<Any>(getParameterUpperBound(0, callType))
    }
}

private class ResultCallAdapter<T>(private val type: Type) : CallAdapter<T, Call<Result<T>>> {
    override fun responseType(): Type = type
    override fun adapt(call: Call<T>): Call<Result<T>> = ResultCall(call)
}

private class ResultCall<T>(private val delegate: Call<T>) : Call<Result<T>> {
    private fun toResult(response: Response<T>): Result<T> {
        val body = response.body()
        // A 2xx with no body, such as a 204, becomes a failure too; HttpException keeps the
        // response for inspection.
        return if (response.isSuccessful && body != null) Result.success(body)
        else Result.failure(HttpException(response))
    }

    override fun enqueue(callback: Callback<Result<T>>) {
        delegate.enqueue(object : Callback<T> {
            override fun onResponse(call: Call<T>, response: Response<T>) {
                // Every outcome is delivered as Response.success, so the suspend bridge resumes
                // with the Result instead of throwing.
                callback.onResponse(this@ResultCall, Response.success(toResult(response)))
            }

            override fun onFailure(call: Call<T>, t: Throwable) {
                callback.onResponse(this@ResultCall, Response.success(Result.failure(t)))
            }
        })
    }

    override fun execute(): Response<Result<T>> =
        Response.success(runCatching { delegate.execute() }.fold({ toResult(it) }, { Result.failure(it) }))

    /**
     * A Call runs only once, so clone wraps a fresh copy of the delegate.
     */
    override fun clone(): Call<Result<T>> = ResultCall(delegate.clone())
    override fun isExecuted(): Boolean = delegate.isExecuted
    override fun cancel() = delegate.cancel()
    override fun isCanceled(): Boolean = delegate.isCanceled
    override fun request(): Request = delegate.request()
    override fun timeout(): Timeout = delegate.timeout()
}

/**
 * Retrofit.create for interfaces whose suspend functions return Result<T>. When Retrofit answers
 * before the caller has suspended (a fast or a synchronous failure), it hands back the Result
 * boxed, where Kotlin's caller expects it unboxed on that path; this unboxes that one case.
 */
fun <T> Retrofit.createResultApi(service: Class<T>): T {
    val api = create(service)
    // Result is an inline class; unbox-impl is its JVM unboxing method, found by reflection once
    // per created API.
    val unbox = Result::class.java.getMethod("unbox-impl")
    @Suppress("UNCHECKED_CAST")
    return Proxy.newProxyInstance(service.classLoader, arrayOf(service)) { _, method, args ->
        val value = try {
            method.invoke(api, *(args ?: emptyArray()))
        } catch (e: InvocationTargetException) {
            // Rethrows the exception the Retrofit proxy actually threw, not the reflection
            // wrapper.
            throw e.targetException
        }
        // While the call is pending the proxy returns the coroutine suspension marker, not a
        // Result, so it passes through unchanged.
        if (value is Result<*>) unbox.invoke(value) else value
    } as T
}

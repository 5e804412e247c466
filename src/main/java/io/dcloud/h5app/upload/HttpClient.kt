/*
 * Singleton OkHttp wrapper for multipart form uploads. upload calls onBefore on the caller's
 * thread and adds each parameter, then each file. It enqueues the request asynchronously. Results
 * are posted through a main-looper Handler, so onResponse, onError and onFailure run on the main
 * thread.
 */
package io.dcloud.h5app.upload

import android.os.Handler
import android.os.Looper
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * 表单上传：先写参数，再写文件
 */
class HttpClient private constructor() {
    /**
     * Connect timeout is 15 s and read and write timeouts are 30 s each; the singleton reuses this
     * one client for every upload.
     */
    private val client = OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS).writeTimeout(30, TimeUnit.SECONDS).build()
    private val main = Handler(Looper.getMainLooper())

    fun upload(url: String, params: Map<String, String>, files: List<String>, cb: ResponseCallback<String>) {
        // Runs on the calling thread before the body is built, so it is on the main thread only if
        // the caller is.
        cb.onBefore()
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
        params.forEach { (k, v) -> body.addFormDataPart(k, v) }
        files.forEach {
            val file = File(it)
            // Every file part uses the same field name, "file", and is sent as image/jpeg whatever
            // the file's extension.
            body.addFormDataPart("file", file.name, RequestBody.create(MediaType.parse("image/jpeg"), file))
        }
        val request = Request.Builder().url(url).post(body.build()).build()
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                main.post { cb.onFailure(call.request(), e) }
            }

            override fun onResponse(call: Call, response: Response) {
                try {
                    // The whole body is read on OkHttp's thread before posting; text is null when
                    // there is no body. The status code is not checked here, so any HTTP response
                    // reaches onResponse.
                    val text = response.body()?.string()
                    main.post { cb.onResponse(response, text) }
                } catch (e: IOException) {
                    // A failure while reading the body goes to onError with the response's status
                    // code.
                    main.post { cb.onError(response, response.code(), e) }
                }
            }
        })
    }

    companion object {
        /**
         * Created on first access; Kotlin's default lazy mode synchronizes that creation.
         */
        val instance: HttpClient by lazy { HttpClient() }
    }
}

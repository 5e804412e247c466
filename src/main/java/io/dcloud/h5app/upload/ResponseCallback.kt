/*
 * HttpClient.upload calls onBefore first, then one of onResponse, onError or onFailure for each
 * request.
 */
package io.dcloud.h5app.upload

import okhttp3.Request
import okhttp3.Response

/**
 * HttpClient 请求回调，均在主线程执行
 */
abstract class ResponseCallback<T> {
    abstract fun onBefore()

    abstract fun onError(response: Response?, code: Int, e: Exception)

    abstract fun onResponse(response: Response?, body: T?)

    abstract fun onFailure(request: Request?, e: Exception?)
}

/*
 * Uploads one local image as a form post to the host named by an UploadBridge and reports the
 * outcome to a ResultListener. upload builds the form fields from the bridge and a hashed name and
 * hands them to HttpClient. UploadCallback then turns the reply into either a success call
 * carrying the new file name or a fallback call carrying the original path.
 */
package io.dcloud.h5app.upload

import android.widget.Toast
import io.dcloud.H5A74CF18.App
import io.dcloud.H5A74CF18.adapter.listener.Listeners.ResultListener
import io.dcloud.H5A74CF18.bean.UploadBridge
import io.dcloud.H5A74CF18.utils.Md5Utils
import okhttp3.Request
import okhttp3.Response
import java.net.HttpURLConnection

class UploadHelper {

    companion object {
        /**
         * Form field names and fixed values sent with every upload.
         */
        private val key = "key"
        private val policy = "policy"
        private val accessKeyId = "OSSAccessKeyId"
        private val successActionStatus = "success_action_status"
        private val signature = "signature"
        private val successCode = "200"
        private val imageSuffix = ".jpg"

        // Posts the image as a signed form upload; the stored name is the MD5 of the current time and the image path
        fun upload(image: String, imgParams: UploadBridge, callback: ResultListener) {
            val md5Key = Md5Utils.md5(System.currentTimeMillis().toString() + image)
            // dir is prepended with no separator, so any separator must already end dir. For
            // example, dir "a/" and hash "h" give key "a/h.jpg".
            val uploadParams = mapOf(
                    key to imgParams.dir + md5Key + imageSuffix,
                    policy to imgParams.policy, accessKeyId to imgParams.accessid,
                    successActionStatus to successCode, signature to imgParams.signature
            )
            HttpClient.instance.upload(imgParams.host, uploadParams, listOf(image), UploadCallback(callback, image, md5Key))
        }

        /**
         * Every non-success path (onError, a non-200 reply, onFailure) calls onResult with the
         * original image path, and only an HTTP 200 calls onResultDetailed. The listener may be
         * null, so each call is guarded.
         */
        class UploadCallback(private val listener: ResultListener?,
                             private val image: String, private val hashedName: String) : ResponseCallback<String>() {

            override fun onBefore() {
            }

            override fun onError(response: Response?, code: Int, e: Exception) {
                e.printStackTrace()
                listener?.onResult(image)
            }

            override fun onResponse(response: Response?, body: String?) {
                if (response!!.code() == HttpURLConnection.HTTP_OK) {
                    // Reports only the hash plus suffix, without dir. For key "a/h.jpg" the
                    // listener gets "h.jpg".
                    listener?.onResultDetailed(hashedName.plus(imageSuffix), response.code(), response.message())
                } else {
                    Toast.makeText(App.getContext(), response.message(), Toast.LENGTH_SHORT).show()
                    listener?.onResult(image)
                }
            }

            override fun onFailure(request: Request?, e: java.lang.Exception?) {
                listener?.onResult(image)
            }
        }

    }
}

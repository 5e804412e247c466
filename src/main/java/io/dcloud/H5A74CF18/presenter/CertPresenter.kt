/*
 * Drives personal certification for a PerCertContract view: it loads any saved certificate and
 * submits a new one in three stages. submitCertification first fetches an UploadBridge.
 * uploadImage then sends each local photo from view.params with that bridge and stores the
 * returned url per photo type in extraParams. Once every type has a url, checkCertStatus posts the
 * urls with the form fields. The inherited params map, extraParams and uploadEnabled are shared
 * across these callbacks, so each round must start with submitCertification.
 */
package io.dcloud.H5A74CF18.presenter

import com.google.gson.JsonObject
import io.dcloud.H5A74CF18.adapter.listener.Listeners
import io.dcloud.H5A74CF18.bean.BaseData
import io.dcloud.H5A74CF18.bean.PerCert
import io.dcloud.H5A74CF18.bean.UploadBridge
import io.dcloud.H5A74CF18.bean.litepal.Info
import io.dcloud.H5A74CF18.contract.PerCertContract
import io.dcloud.H5A74CF18.remote.impl.PerCertRepository
import io.dcloud.H5A74CF18.rx.BaseObserver
import io.dcloud.h5app.upload.UploadHelper
import io.dcloud.H5A74CF18.utils.GsonUtils
import io.reactivex.disposables.Disposable
import org.litepal.crud.DataSupport
import java.util.HashMap

class CertPresenter(view: PerCertContract.View) : PerCertContract.Presenter() {

    /**
     * Kept as a typed reference so init can hand it to the inherited view property.
     */
    private val certView: PerCertContract.View = view

    // uploaded image urls, keyed by photo type
    private var extraParams = HashMap<String, String>()

    init {
        this.view = this.certView
        this.model = PerCertRepository()
        // Each request below clears and refills this one shared map before building its JSON body.
        this.params = HashMap()
    }

    // cleared after a failed upload so no further uploads start
    private var uploadEnabled = true

    /*****************************************方法实现*************************************************/

    fun loadPerCert() {
        params?.clear()
        model.getPerCertDetail(buildJsonBody(params)).subscribe(object : BaseObserver<JsonObject>(disposables) {

            override fun onSubscribe(d: Disposable) {
                super.onSubscribe(d)
                if (view != null) {
                    view.showLoadingDialog("加载中...")
                }
            }

            override fun onComplete() {
                super.onComplete()
                if (view != null) {
                    view.dismissLoadingDialog()
                }
            }

            override fun onSuccess(data: JsonObject) {
                super.onSuccess(data)
                // An empty certificate comes back as an empty JSON array, which serializes to
                // exactly "[]", and the view is left untouched. A body that fails to parse as
                // PerCert is dropped silently.
                if (data.get("data").toString() != "[]") {
                    try {
                        val bean = GsonUtils.fromJson(data.get("data").toString(), PerCert::class.java)
                        if (bean != null && view != null) {
                            view.onPerCertLoaded(bean)
                        }
                    } catch (ignored: Exception) {
                    }

                }
            }
        })

    }

    /**
     * result passes through the uploads unchanged and is only read in checkCertStatus to pick the
     * final view callback.
     */
    fun submitCertification(result: String?) {
        params.clear()
        // Resetting both here makes each attempt start with no collected urls and uploads allowed
        // again, even after an earlier failure.
        extraParams.clear()
        uploadEnabled = true
        model.uploadBridge(buildJsonBody(params)).subscribe(object : BaseObserver<BaseData<UploadBridge>>(disposables) {
            override fun onSubscribe(d: Disposable) {
                super.onSubscribe(d)
                if (view != null) {
                    view.showLoadingDialog("正在提交认证...")
                }
            }

            override fun onSuccess(t: BaseData<UploadBridge>) {
                super.onSuccess(t)
                if (view != null) {
                    // view.params maps photo type to local file path, and each entry starts its
                    // own upload with the same bridge data. With an empty map no upload starts and
                    // checkCertStatus is never reached.
                    for ((key, value) in view.params) {
                        uploadImage(key, value as String, t.data, result)
                    }
                }
            }
        })
    }

    private fun uploadImage(photoType: String, path: String, data: UploadBridge, result: String?) {
        // Once one upload has failed, any later call here does nothing until submitCertification
        // turns the flag back on for the next attempt.
        if (uploadEnabled) {
            UploadHelper.upload(path, data, object : Listeners.ResultListener {
                override fun onResultDetailed(image: String, i: Int, s: String?) {
                    extraParams[photoType] = image
                    // Urls are keyed by photo type, so matching sizes means every type has
                    // reported. With three photo types the third success triggers submission,
                    // while a repeated callback for one type only overwrites its url.
                    if (view != null && extraParams.size == view.params.size) {
                        checkCertStatus(result)
                    }
                }

                override fun onResult(result: String?) {
                    if (view != null) {
                        view.dismissLoadingDialog()
                    }
                    uploadEnabled = false
                }
            })
        }

    }

    private fun checkCertStatus(result: String?) {
        params?.clear()
        params.putAll(extraParams)
        // formParams are added after the urls, so a form field with the same key as a photo type
        // replaces that url.
        params.putAll(view.formParams)
        model.submitPerCert(buildJsonBody(params)).subscribe(object : BaseObserver<BaseData<*>>(disposables) {
            override fun onComplete() {
                super.onComplete()
                if (view != null) {
                    view.dismissLoadingDialog()
                }
            }

            override fun onSuccess(data: BaseData<*>?) {
                super.onSuccess(data)
                try {
                    // Marks the latest locally stored Info row as submitted. A missing row or save
                    // error is only printed and does not stop the view callbacks below.
                    val info = DataSupport.findLast(Info::class.java)
                    info.personal_cert_car = "2"
                    info.save()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // Only result "A" counts as passing; null or any other value reaches
                // onAuthSubmitted.
                if (result != null) {
                    when (result) {
                        "A" -> {
                            if (view != null) {
                                view.onAuthPass()
                            }
                            return
                        }
                    }
                }

                if (view != null) {
                    view.onAuthSubmitted()
                }
            }
        })
    }

}

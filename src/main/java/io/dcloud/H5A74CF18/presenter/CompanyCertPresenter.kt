/*
 * Drives company certification for a CompanyContract view: it loads saved company data and submits
 * a new certification through a chain of asynchronous uploads. startUpload fetches an
 * UploadBridge, and uploadMappedImages uploads each entry of view.imageMap and stores its url by
 * key. uploadImageList then uploads every path from getImageList, and submitCompanyCert posts the
 * form, the keyed urls and the url list together. extraParams, imageList and stopped are shared by
 * all these callbacks and reset only in startUpload, so every submission must begin there.
 */
package io.dcloud.H5A74CF18.presenter

import android.util.Log
import com.google.gson.JsonObject
import io.dcloud.H5A74CF18.adapter.listener.Listeners
import io.dcloud.H5A74CF18.bean.BaseData
import io.dcloud.H5A74CF18.bean.CompanyBean
import io.dcloud.H5A74CF18.bean.UploadBridge
import io.dcloud.H5A74CF18.bean.litepal.Info
import io.dcloud.H5A74CF18.contract.CompanyContract
import io.dcloud.H5A74CF18.remote.impl.CompanyRepository
import io.dcloud.H5A74CF18.rx.BaseObserver
import io.dcloud.h5app.upload.UploadHelper
import io.dcloud.H5A74CF18.utils.GsonUtils
import io.reactivex.disposables.Disposable
import org.litepal.crud.DataSupport
import java.util.ArrayList
import java.util.HashMap

class CompanyCertPresenter(view: CompanyContract.View) : CompanyContract.Presenter() {

    private val companyView: CompanyContract.View = view

    // uploaded image urls, keyed by photo type
    private var extraParams = HashMap<String, String>()
    /**
     * Urls of the uploaded getImageList pictures, in the order their uploads finish.
     */
    private var imageList = ArrayList<String>()

    // set after a failed upload so the remaining uploads are skipped
    private var stopped = false


    init {
        this.view = this.companyView
        this.model = CompanyRepository()
        this.params = HashMap()
    }

    /*******************************************方法实现***********************************************/

    fun loadCompanyInfo() {
        params.clear()
        model.getCompanyCert(buildJsonBody(params)).subscribe(object : BaseObserver<JsonObject>(disposables) {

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

            override fun onSuccess(t: JsonObject) {
                super.onSuccess(t)
                // The is Any check only rules out a null element. Data serialized as "[]" means
                // nothing is saved, and a parse failure is ignored.
                if (t.get("data").toString() != "[]" && t.get("data") is Any) {
                    try {
                        val bean = GsonUtils.fromJson(t.get("data").toString(), CompanyBean::class.java)
                        if (bean != null) {
                            view.onCompanyLoaded(bean)
                        }
                    } catch (ignored: Exception) {
                    }

                }
            }
        })
    }

    fun startUpload() {
        params.clear()
        // Clearing these before the bridge request keeps leftovers from a failed round from
        // counting toward the completion checks below.
        stopped = false; extraParams.clear(); imageList.clear()
        model.uploadBridge(buildJsonBody(params)).subscribe(object : BaseObserver<BaseData<UploadBridge>>(disposables) {
            override fun onSubscribe(d: Disposable) {
                super.onSubscribe(d)
                if (view != null) {
                    view.showLoadingDialog("正在提交认证...")
                }
            }

            override fun onSuccess(data: BaseData<UploadBridge>?) {
                super.onSuccess(data)
                if (data != null) {
                    uploadMappedImages(data.data)
                }
            }
        })
    }

    private fun uploadMappedImages(data: UploadBridge) {
        params.clear()
        com.orhanobut.logger.Logger.d(view!!.imageMap.size)
        for ((key, value) in view!!.imageMap) {
            UploadHelper.upload(value, data, object : Listeners.ResultListener {
                override fun onResultDetailed(s: String?, i: Int, s1: String?) {
                    if (s != null) {
                        Log.e("上传成功", key)
                        extraParams.put(key, s)
                        // Counting stored urls against the map size starts the second stage: with
                        // a map of two entries, uploadImageList begins when the second url
                        // arrives.
                        if (view!!.imageMap.size == extraParams.size) {
                            uploadImageList(data)
                        }
                    }
                }

                override fun onResult(result: String?) {
                    Log.e("上传失败", key)
                    // Dropping the collected urls and setting stopped marks the round as failed.
                    // Only a new startUpload resets them.
                    extraParams.clear()
                    stopped = true
                    if (view != null) {
                        view.dismissLoadingDialog()
                    }
                }
            })

            // The break only takes effect if a failure has already been reported when the loop
            // checks, so uploads started earlier are not cancelled.
            if (stopped == true) break
        }
    }

    private fun uploadImageList(data: UploadBridge) {
        // startUpload resets imageList and stopped before each round.
        for (img in view!!.getImageList()) {
            UploadHelper.upload(img, data, object : Listeners.ResultListener {
                override fun onResultDetailed(url: String?, i: Int, s1: String?) {
                    if (url != null) {
                        Log.e("上传成功", url)
                        imageList.add(url)
                        // Submission starts when the last url arrives. An empty image list starts
                        // no upload, so submitCompanyCert is not reached from here.
                        if (view!!.getImageList().size == imageList.size) {
                            submitCompanyCert()
                            if (view != null) {
                                view.dismissLoadingDialog()
                            }
                        }
                    }
                }

                override fun onResult(result: String?) {
                    imageList.clear()
                    stopped = true
                    if (view != null) {
                        view.dismissLoadingDialog()
                    }
                }
            })
            if (stopped == true) break
        }
    }

    private fun submitCompanyCert() {
        params.clear()
        params.putAll(view.params)
        // Uploaded urls are added after view.params, so a url replaces a form value with the same
        // key. The whole url list goes in as a single "img" entry.
        params.putAll(extraParams)
        params.put("img", imageList)
        model.submitCompany(buildJsonBody(params)).subscribe(object : BaseObserver<BaseData<ArrayList<String>>>(disposables) {
            override fun onComplete() {
                super.onComplete()
                if (view != null) {
                    view.dismissLoadingDialog()
                }
            }

            override fun onSuccess(data: BaseData<ArrayList<String>>?) {
                super.onSuccess(data)
                if (view != null) {
                    view.showTip(true, "提交认证成功")
                    view.hideLoading()
                    try {
                        // Records the company certification as submitted in the latest local Info
                        // row. Any failure here is only printed, after the tip has already been
                        // shown.
                        val info = DataSupport.findLast(Info::class.java)
                        info.company_cert_car = "2"
                        info.save()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
            }
        })
    }

}

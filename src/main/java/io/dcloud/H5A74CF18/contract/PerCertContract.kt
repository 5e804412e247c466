/*
 * Defines the personal certification contract, where the Presenter pairs this View with this Api
 * via BasePresenter. The View exposes read-only params and formParams maps and gets loaded,
 * submitted and passed callbacks. The Api wraps each request as an Observable.
 */
package io.dcloud.H5A74CF18.contract

import com.google.gson.JsonObject
import io.reactivex.Observable
import io.dcloud.H5A74CF18.base.BaseModel
import io.dcloud.H5A74CF18.base.BasePresenter
import io.dcloud.H5A74CF18.base.BaseView
import io.dcloud.H5A74CF18.bean.BaseData
import io.dcloud.H5A74CF18.bean.PerCert
import io.dcloud.H5A74CF18.bean.UploadBridge
import okhttp3.RequestBody

interface PerCertContract {

    interface View : BaseView {

        val params: Map<String, Any>

        val formParams: Map<String, Any>

        fun showLoadingDialog(msg: String)

        fun onPerCertLoaded(perCert: PerCert)

        fun onAuthSubmitted()

        fun onAuthPass()

        fun hideLoading()

        fun dismissLoadingDialog()
    }

    interface Api : BaseModel {

        fun getPerCertDetail(params: RequestBody): Observable<JsonObject>

        /**
         * Star-projected BaseData leaves the payload type open, so callers cannot rely on a
         * particular payload type.
         */
        fun submitPerCert(params: RequestBody): Observable<BaseData<*>>

        fun uploadBridge(params: RequestBody): Observable<BaseData<UploadBridge>>

    }

    abstract class Presenter : BasePresenter<View, Api>()
}

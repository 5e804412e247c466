/*
 * Defines the company certification contract, where a Presenter is bound to this View and this Api
 * through BasePresenter. The View hands the presenter mutable image and parameter maps and
 * receives load, tip and loading-dialog callbacks. The Api turns each RequestBody into an
 * Observable of the server reply.
 */
package io.dcloud.H5A74CF18.contract

import com.google.gson.JsonObject
import io.reactivex.Observable
import io.dcloud.H5A74CF18.base.BaseModel
import io.dcloud.H5A74CF18.base.BasePresenter
import io.dcloud.H5A74CF18.base.BaseView
import io.dcloud.H5A74CF18.bean.BaseData
import io.dcloud.H5A74CF18.bean.CompanyBean
import io.dcloud.H5A74CF18.bean.UploadBridge
import okhttp3.RequestBody

interface CompanyContract {

    interface View : BaseView {

        val imageMap: MutableMap<String, String>

        val params: MutableMap<String, Any>

        fun showTip(success: Boolean, msg: String)

        fun onCompanyLoaded(company: CompanyBean)

        fun showLoadingDialog(msg: String)

        fun hideLoading()

        /**
         * The store photos, uploaded after the photos of imageMap.
         */
        fun getImageList(): ArrayList<String>

        fun dismissLoadingDialog()
    }

    interface Api : BaseModel {

        fun submitCompany(params: RequestBody): Observable<BaseData<ArrayList<String>>>

        fun uploadBridge(params: RequestBody): Observable<BaseData<UploadBridge>>

        /**
         * Returns a raw JsonObject rather than BaseData, so the caller parses the reply itself.
         */
        fun getCompanyCert(params: RequestBody): Observable<JsonObject>

    }

    abstract class Presenter : BasePresenter<View, Api>()
}

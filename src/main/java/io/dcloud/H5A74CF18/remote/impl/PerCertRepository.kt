/*
 * Implements the personal certification Api by passing each RequestBody to the matching ApiService
 * method and composing the result with SchedulerTransformer.applySchedulers. The service handle is
 * a val, fixed at construction.
 */
package io.dcloud.H5A74CF18.remote.impl

import com.google.gson.JsonObject
import io.reactivex.Observable
import io.dcloud.H5A74CF18.bean.BaseData
import io.dcloud.H5A74CF18.bean.UploadBridge
import io.dcloud.H5A74CF18.contract.PerCertContract
import io.dcloud.H5A74CF18.network.ApiClient
import io.dcloud.H5A74CF18.network.ApiService
import io.dcloud.H5A74CF18.rx.SchedulerTransformer
import okhttp3.RequestBody

class PerCertRepository : PerCertContract.Api {

    private val mApiService: ApiService = ApiClient.getInstance().createService()

    override fun getPerCertDetail(params: RequestBody): Observable<JsonObject> {
        return mApiService.getPerCertDetail(params).compose(SchedulerTransformer.applySchedulers())
    }

    override fun submitPerCert(params: RequestBody): Observable<BaseData<*>> {
        return mApiService.submitPerCertSubmit(params).compose(SchedulerTransformer.applySchedulers())
    }

    override fun uploadBridge(params: RequestBody): Observable<BaseData<UploadBridge>> {
        // Uses the same getUploadBridge service call as CompanyRepository, and only the
        // implemented Api interface differs.
        return mApiService.getUploadBridge(params).compose(SchedulerTransformer.applySchedulers())
    }
}

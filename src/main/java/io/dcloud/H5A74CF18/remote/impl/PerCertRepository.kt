package io.dcloud.H5A74CF18.remote.impl

import com.google.gson.JsonObject
import io.a.g_2
import io.dcloud.H5A74CF18.bean.BaseData
import io.dcloud.H5A74CF18.bean.UploadBridge
import io.dcloud.H5A74CF18.remote.contract.PerCertContract
import io.dcloud.H5A74CF18.network.ApiClient
import io.dcloud.H5A74CF18.network.ApiService
import io.dcloud.H5A74CF18.rx.SchedulerTransformer
import okhttp3.RequestBody

/**
 * Mirrors the company repository: each call only applies the scheduler transformer to the service
 * observable.
 */
class PerCertRepository : PerCertContract.Api {

    private val mApiService: ApiService = ApiClient.getInstance().createService()

    override fun getPerCertDetail(params: RequestBody): g_2<JsonObject> {
        // The detail request maps to the service's getPerCertAuth endpoint, not a same-named
        // method.
        return mApiService.getPerCertAuth(params).a(SchedulerTransformer.switchThread())
    }

    override fun submitPerCert(params: RequestBody): g_2<BaseData<*>> {
        return mApiService.submitPerCert(params).a(SchedulerTransformer.switchThread())
    }

    override fun uploadBridge(params: RequestBody): g_2<BaseData<UploadBridge>> {
        return mApiService.uploadBridge(params).a(SchedulerTransformer.switchThread())
    }
}

package io.dcloud.H5A74CF18.remote.impl

import com.google.gson.JsonObject
import io.a.g_2
import io.dcloud.H5A74CF18.bean.BaseData
import io.dcloud.H5A74CF18.bean.UploadBridge
import io.dcloud.H5A74CF18.remote.contract.CompanyContract
import io.dcloud.H5A74CF18.network.ApiClient
import io.dcloud.H5A74CF18.network.ApiService
import io.dcloud.H5A74CF18.rx.SchedulerTransformer
import okhttp3.RequestBody

/**
 * Each call hands the service observable through the shared scheduler transformer, so callers
 * receive results after the thread switch.
 */
class CompanyRepository : CompanyContract.Api {

    /**
     * The service is created once per repository instance from the shared client.
     */
    private var mApiService: ApiService = ApiClient.getInstance().createService()

    override fun submitCompany(params: RequestBody): g_2<BaseData<ArrayList<String>>> {
        return mApiService.submitCompanyCert(params).a(SchedulerTransformer.switchThread())
    }

    override fun getCompanyCert(params: RequestBody): g_2<JsonObject> {
        return mApiService.companyCertDetail(params).a(SchedulerTransformer.switchThread())
    }

    override fun uploadBridge(params: RequestBody): g_2<BaseData<UploadBridge>> {
        return mApiService.uploadBridge(params).a(SchedulerTransformer.switchThread())
    }
}

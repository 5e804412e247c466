/*
 * Implements the company Api by forwarding each RequestBody to the matching ApiService call. Each
 * result is composed with SchedulerTransformer.applySchedulers, so every returned Observable
 * carries whatever scheduling that transformer applies. The repository holds no state beyond its
 * service handle.
 */
package io.dcloud.H5A74CF18.remote.impl

import com.google.gson.JsonObject
import io.reactivex.Observable
import io.dcloud.H5A74CF18.bean.BaseData
import io.dcloud.H5A74CF18.bean.UploadBridge
import io.dcloud.H5A74CF18.contract.CompanyContract
import io.dcloud.H5A74CF18.network.ApiClient
import io.dcloud.H5A74CF18.network.ApiService
import io.dcloud.H5A74CF18.rx.SchedulerTransformer
import okhttp3.RequestBody

class CompanyRepository : CompanyContract.Api {

    /**
     * Created once per repository instance when it is constructed. It is declared var but is not
     * reassigned in this class.
     */
    private var mApiService: ApiService = ApiClient.getInstance().createService()

    override fun submitCompany(params: RequestBody): Observable<BaseData<ArrayList<String>>> {
        // The Api name submitCompany maps onto the service's submitCompanyCert here.
        return mApiService.submitCompanyCert(params).compose(SchedulerTransformer.applySchedulers())
    }

    override fun getCompanyCert(params: RequestBody): Observable<JsonObject> {
        return mApiService.companyCertDetail(params).compose(SchedulerTransformer.applySchedulers())
    }

    override fun uploadBridge(params: RequestBody): Observable<BaseData<UploadBridge>> {
        return mApiService.getUploadBridge(params).compose(SchedulerTransformer.applySchedulers())
    }
}

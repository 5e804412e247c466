/*
 * Obtains a login token by sending the body to submitLogin and composing the scheduler
 * transformer, returning a BaseData that wraps a Token.
 */
package io.dcloud.H5A74CF18.remote.impl;

import io.reactivex.Observable;
import io.dcloud.H5A74CF18.bean.BaseData;
import io.dcloud.H5A74CF18.bean.Token;
import io.dcloud.H5A74CF18.contract.TokenContract;
import io.dcloud.H5A74CF18.network.ApiClient;
import io.dcloud.H5A74CF18.rx.SchedulerTransformer;

import okhttp3.RequestBody;

public class TokenRepository implements TokenContract.TokenModel {
    @Override
    public Observable<BaseData<Token>> requestToken(RequestBody params) {
        // The service is fetched per call, and no token is stored here, so keeping the result is
        // left to the caller.
        return ApiClient.getInstance().createService()
                .submitLogin(params)
                .compose(SchedulerTransformer.applySchedulers());
    }
}

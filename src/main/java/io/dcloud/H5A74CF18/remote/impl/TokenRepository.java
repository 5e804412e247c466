package io.dcloud.H5A74CF18.remote.impl;

import io.a.g_2;
import io.dcloud.H5A74CF18.bean.BaseData;
import io.dcloud.H5A74CF18.bean.Token;
import io.dcloud.H5A74CF18.remote.contract.TokenContract;
import io.dcloud.H5A74CF18.network.ApiClient;
import io.dcloud.H5A74CF18.rx.SchedulerTransformer;

import okhttp3.ab;

/**
 * Stateless; the token request builds a fresh service each time.
 */
public class TokenRepository implements TokenContract.TokenModel {
    @Override
    public g_2<BaseData<Token>> requestToken(ab params) {
        // params is not marked NonNull here, unlike in most repositories.
        return ApiClient.getInstance().createService()
                .login(params)
                .a(SchedulerTransformer.applySchedulers());
    }
}

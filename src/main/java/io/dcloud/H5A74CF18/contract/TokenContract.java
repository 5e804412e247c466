/*
 * The model turns one request body into a Token inside BaseData. The view reports status, tips and
 * a loading dialog.
 */
package io.dcloud.H5A74CF18.contract;

import android.support.annotation.Nullable;

import io.reactivex.Observable;
import io.dcloud.H5A74CF18.base.BaseModel;
import io.dcloud.H5A74CF18.base.BasePresenter;
import io.dcloud.H5A74CF18.base.BaseView;
import io.dcloud.H5A74CF18.bean.BaseData;
import io.dcloud.H5A74CF18.bean.Token;

import okhttp3.RequestBody;

/**
 * Contract for requesting a token from the mobile number, code and device info that the view
 * supplies.
 */
public interface TokenContract {
    interface TokenModel extends BaseModel {
        Observable<BaseData<Token>> requestToken(RequestBody body);
    }

    interface TokenView extends BaseView {
        void showStatus(int type);

        /**
         * Pairs a success flag with the message text.
         */
        void showTip(boolean success, String message);

        /**
         * The message is nullable, so a dialog without text is allowed.
         */
        void showLoadingDialog(@Nullable String message);

        void dismissLoadingDialog();

        /**
         * These three getters are the view's only inputs in this contract. A presenter reads the
         * device info, mobile number and code from them.
         */
        String getDeviceInfo();

        String getMobile();

        String getCode();
    }

    abstract class TokenPresenter extends BasePresenter<TokenView, TokenModel> {
    }
}

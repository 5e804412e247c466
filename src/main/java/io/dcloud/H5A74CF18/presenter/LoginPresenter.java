/*
 * Logs in with a phone number and verification code, then loads the user's profile. login checks
 * both inputs, posts mobile and code, plus device id, push token and device info when an activity
 * is present, to TokenRepository. On success it marks the app logged in, stores the token in
 * shared preferences, and calls fetchUserInfo. That call sends the stored token, saves the
 * returned info to the local database and shows status 0 or 1. Failures in both requests are
 * posted on the default EventBus as a MessageEvent carrying the response message.
 */
package io.dcloud.H5A74CF18.presenter;

import android.support.v7.app.AlertDialog;

import com.google.gson.JsonObject;
import com.tencent.android.tpush.XGPushConfig;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.disposables.Disposable;
import io.dcloud.H5A74CF18.App;
import io.dcloud.H5A74CF18.bean.BaseData;
import io.dcloud.H5A74CF18.bean.Token;
import io.dcloud.H5A74CF18.bean.litepal.Info;
import io.dcloud.H5A74CF18.contract.TokenContract;
import io.dcloud.H5A74CF18.remote.impl.TokenRepository;
import io.dcloud.H5A74CF18.network.ApiClient;
import io.dcloud.H5A74CF18.network.AppConfig;
import io.dcloud.H5A74CF18.rx.BaseObserver;
import io.dcloud.H5A74CF18.rx.SchedulerTransformer;
import io.dcloud.H5A74CF18.ui.LoginActivity;
import io.dcloud.H5A74CF18.ui.MessageEvent;
import io.dcloud.H5A74CF18.utils.EmptyUtils;
import io.dcloud.H5A74CF18.utils.GsonUtils;
import io.dcloud.H5A74CF18.utils.DeviceUtils;
import io.dcloud.H5A74CF18.utils.SpUtils;

import java.util.HashMap;

import okhttp3.RequestBody;

public class LoginPresenter extends TokenContract.TokenPresenter {
    private LoginActivity activity;
    /**
     * Required length of view.getMobile() in login.
     */
    private final int phoneLength = 11;

    private final int countdownTotal = 30;
    private final int countdownStop = 0;
    private final int countdownStep = 1;

    private final String resendFormat = "%1$ss后重新获取";
    private final String resendLabel = "重新获取验证码";
    private final String resendVoiceLabel = "重新获取语音验证码";
    private final String sendingLabel = "发送中...";
    private final String sendFailedLabel = "获取失败请重试";
    private final String phoneLengthHint = "请输入11位手机号码";

    private final String mobileKey = "mobile";
    private final String typeKey = "type";
    private final String verifyKey = "verify";
    private final String deviceKey = "device";
    private final String clientIdKey = "clientid";
    private final String validateKey = "validate";
    private final String emptyCodeHint = "验证码不能为空!";


    /**
     * Dismissed in detachView if it has been set.
     */
    private AlertDialog dialog;

    public LoginPresenter(TokenContract.TokenView view, LoginActivity activity) {
        this.view = view;
        this.activity = activity;
        this.model = new TokenRepository();
        this.params = new HashMap<>();
    }

    public void login(int type) {
        try {
            // view.getMobile() is used as the phone number and must be exactly 11 characters;
            // view.getCode() supplies the verification code.
            if (view.getMobile().length() != phoneLength) {
                view.showTip(false, phoneLengthHint);
            } else {
                if (EmptyUtils.isEmpty2(view.getCode())) {
                    view.showTip(false, emptyCodeHint);
                } else {
                    params.clear();
                    params.put(mobileKey, view.getMobile());
                    params.put(verifyKey, view.getCode());

                    // Without an activity the device, clientid and device_info keys are left out
                    // and the request goes with mobile and verify only.
                    if (activity != null) {
                        params.put(deviceKey, DeviceUtils.getDeviceId(activity));
                        params.put(clientIdKey, XGPushConfig.getToken(activity));
                        params.put("device_info", view.getDeviceInfo());
                    }
                    RequestBody body = buildJsonBody(params);
                    model.requestToken(body)
                            .subscribe(new BaseObserver<BaseData<Token>>(getDisposables()) {
                                @Override
                                public void onSuccess(BaseData<Token> tokenBaseData) {
                                    super.onSuccess(tokenBaseData);
                                    // The token must be saved before fetchUserInfo runs, because
                                    // that method reads it back from SpUtils instead of taking it
                                    // as an argument.
                                    AppConfig.loggedIn = true;
                                    SpUtils.put(App.getContext(), "LoginState", true);
                                    SpUtils.put(App.getContext(), "token", tokenBaseData.getData().getToken());
                                    fetchUserInfo();
                                }

                                @Override
                                public void onSubscribe(Disposable d) {
                                    super.onSubscribe(d);
                                    if (view != null) {
                                        view.showLoadingDialog("正在登录");
                                    }
                                }

                                @Override
                                public void onComplete() {
                                    super.onComplete();
                                    if (view != null) {
                                        view.dismissLoadingDialog();
                                    }
                                }

                                @Override
                                public void onFailure(int errorCode, String responseMsg) {
                                    super.onFailure(errorCode, responseMsg);
                                    try {
                                        // Failure text goes to EventBus subscribers rather than to
                                        // the view directly.
                                        EventBus.getDefault().post(new MessageEvent(5656, responseMsg));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 登录成功，请求用户信息
     */
    private void fetchUserInfo() {
        try {
            // Clearing removes the login fields, so this request carries only the token.
            params.clear();
            // The request carries the stored token, which tells the server whose info to send.
            params.put("token", SpUtils.get(App.getContext(), "token", ""));
            final RequestBody json = buildJsonBody(params);
            ApiClient.getInstance().createService().loadUserInfo(json)
                    .compose(SchedulerTransformer.<JsonObject>applySchedulers())
                    .subscribe(new BaseObserver<JsonObject>(getDisposables()) {
                        @Override
                        public void onSuccess(JsonObject jsonObject) {
                            super.onSuccess(jsonObject);
                            try {
                                //解析jsonobject
                                Info userInfo = GsonUtils.fromJson(jsonObject.get("data").toString(), Info.class);
                                userInfo.save();//保存到本地数据库
                                // Both certificate fields must parse as integers. A non-numeric
                                // value throws, is caught below, and no status is shown. For
                                // example, "0" and "0" give showStatus(0); any other pair of
                                // numbers gives showStatus(1).
                                int m_status = Integer.parseInt(userInfo.getCompany_cert_car());
                                int p_status = Integer.parseInt(userInfo.getPersonal_cert_car());
                                if (p_status == 0 && m_status == 0) {
                                    view.showStatus(0);
                                } else {
                                    view.showStatus(1);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(int errorCode, String responseMsg) {
                            super.onFailure(errorCode, responseMsg);
                            try {
                                EventBus.getDefault().post(new MessageEvent(5656, responseMsg));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void detachView() {
        // The superclass runs its detach first, then the dialog is closed.
        super.detachView();
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}

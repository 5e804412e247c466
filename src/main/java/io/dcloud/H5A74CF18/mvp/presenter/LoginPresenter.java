/*
 * Drives the login screen. sendSmsCode and sendVoiceCode check the mobile, request a code and,
 * once it is sent, run a countdown that keeps the matching button disabled. login posts mobile,
 * code and device id for a token; for an active account fetchUserInfo then loads the profile with
 * that token, saves it, writes the token and login state through SpUtils and LoginFlags, and tells
 * the view where to route. The params map is shared by login and fetchUserInfo and cleared before
 * each use.
 */
package io.dcloud.H5A74CF18.mvp.presenter;

import android.text.TextUtils;
import android.widget.EditText;

import com.google.gson.JsonObject;

import io.dcloud.H5A74CF18.base.BasePresenter;
import io.dcloud.H5A74CF18.bean.BaseData;
import io.dcloud.H5A74CF18.bean.Token;
import io.dcloud.H5A74CF18.bean.litepal.Info;
import io.dcloud.H5A74CF18.contract.TokenContract;
import io.dcloud.H5A74CF18.contract.view.LoginView;
import io.dcloud.H5A74CF18.core.LoginFlags;
import io.dcloud.H5A74CF18.network.ApiClient;
import io.dcloud.H5A74CF18.remote.impl.TokenRepository;
import io.dcloud.H5A74CF18.rx.BaseObserver;
import io.dcloud.H5A74CF18.rx.SchedulerTransformer;
import io.dcloud.H5A74CF18.ui.login.LoginActivity;
import io.dcloud.H5A74CF18.utils.GsonUtils;
import io.dcloud.H5A74CF18.utils.DeviceUtils;
import io.dcloud.H5A74CF18.utils.SpUtils;
import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Sends sms/voice codes (with a 30 s countdown) and logs in with mobile and code; after login the
 * user info is fetched, stored and turned into the actionPlace the view routes on.
 */
public class LoginPresenter extends BasePresenter<LoginView, TokenContract.TokenModel> {
    /**
     * Code type 1 is sms; 2, passed literally by sendVoiceCode, is voice. The type also chooses
     * which button updateCodeButton changes.
     */
    private static final int SMS = 1;
    /**
     * Countdown length in seconds.
     */
    private static final int COUNTDOWN = 30;
    /**
     * Used as the Context for the device id and for storing the token and login state.
     */
    private final LoginActivity activity;

    public LoginPresenter(LoginView view, LoginActivity activity) {
        this.view = view;
        this.activity = activity;
        this.model = new TokenRepository();
        this.params = new HashMap<>();
    }

    public void sendSmsCode(EditText etMobile, String ticket) {
        sendCode(etMobile.getText().toString(), ticket, SMS);
    }

    public void sendVoiceCode(EditText etMobile, String ticket) {
        sendCode(etMobile.getText().toString(), ticket, 2);
    }

    private void sendCode(String mobile, String ticket, int type) {
        // Only the length is checked: 10 or 12 characters are refused before any request, but the
        // characters themselves are not.
        if (mobile.length() != 11) {
            view.showMsg("请输入11位手机号码");
            return;
        }
        // The button is disabled while the request runs.
        updateCodeButton(type, false, "发送中...");
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("type", type);
        // The captcha ticket goes as validate only when one is given, e.g. on a retry after
        // onCaptchaValidate.
        if (!TextUtils.isEmpty(ticket)) {
            map.put("validate", ticket);
        }
        ApiClient.getInstance().createService().getVerifyCode(map)
                .compose(SchedulerTransformer.<BaseData>applySchedulers())
                .subscribe(new BaseObserver<BaseData>(getDisposables()) {
                    // Each send makes a new observer, so this starts false per request and only
                    // onSuccess sets it.
                    private boolean sent;

                    @Override
                    public void onSuccess(BaseData data) {
                        sent = true;
                        view.showMsg(data.getMsg());
                        startCountdown(type);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // If the request ends without a success, the button is enabled again with
                        // a retry tip instead of a countdown.
                        if (!sent) {
                            updateCodeButton(type, true, "获取失败请重试");
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // code -1: the server wants a captcha ticket before it sends the code
                        if (code == -1) {
                            view.onCaptchaValidate(type);
                        } else {
                            view.showMsg(msg);
                        }
                    }
                });
    }

    private void startCountdown(int type) {
        // interval emits 0, 1, 2, … one second apart, starting at once; take(31) stops after 31
        // ticks, and map turns them into 30, 29, … 0 seconds left. The subscription joins the
        // presenter's disposables.
        addDisposable(Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(COUNTDOWN + 1)
                .map(tick -> COUNTDOWN - tick)
                .compose(SchedulerTransformer.<Long>applySchedulers())
                .subscribe(left -> {
                    // At 0 the button is enabled again, with a tip that depends on the type.
                    if (left > 0) {
                        updateCodeButton(type, false, String.format("%1$ss后重新获取", left));
                    } else {
                        updateCodeButton(type, true, type == SMS ? "重新获取验证码" : "重新获取语音验证码");
                    }
                }));
    }

    private void updateCodeButton(int type, boolean canRetry, String tip) {
        if (type == SMS) {
            view.onVerifyBtnUpdate(canRetry, tip);
        } else {
            view.onVoiceVerifyBtnUpdate(canRetry, tip);
        }
    }

    public void login(EditText etMobile, EditText etCode) {
        // The same 11-character rule as for sending codes; an empty code is also refused before
        // any request.
        if (etMobile.getText().length() != 11) {
            view.showMsg("请输入11位手机号码");
            return;
        }
        if (TextUtils.isEmpty(etCode.getText())) {
            view.showMsg("验证码不能为空!");
            return;
        }
        // Cleared so no key left from an earlier login or user-info request goes into this body.
        params.clear();
        params.put("mobile", etMobile.getText().toString());
        params.put("verify", etCode.getText().toString());
        params.put("device", DeviceUtils.getDeviceId(activity));
        // The token request goes through the TokenRepository model set in the constructor, not
        // straight through ApiClient.
        model.requestToken(buildJsonBody(params))
                .subscribe(new BaseObserver<BaseData<Token>>(getDisposables()) {
                    @Override
                    public void onSuccess(BaseData<Token> data) {
                        // sta 1/2 (account being or already deactivated): the view handles it, no session is kept
                        if (data.getData().getSta() != 0) {
                            view.onSubmitSuccess(data, 1);
                        } else {
                            fetchUserInfo(data);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // business errors (-1) were already shown by BaseObserver
                        if (code != -1) {
                            view.showMsg(msg);
                        }
                        view.onSubmitFailed();
                    }
                });
    }

    /**
     * Stores the session and the user info; actionPlace is 0 when neither certification was started.
     */
    private void fetchUserInfo(BaseData<Token> data) {
        params.clear();
        params.put("token", data.getData().getToken());
        ApiClient.getInstance().createService().loadUserInfo(buildJsonBody(params))
                .compose(SchedulerTransformer.<JsonObject>applySchedulers())
                .subscribe(new BaseObserver<JsonObject>(getDisposables()) {
                    @Override
                    public void onSuccess(JsonObject json) {
                        // Only the data member of the JSON is mapped to Info and saved; the save
                        // runs before the token and login flags are written.
                        Info info = GsonUtils.fromJson(json.get("data").toString(), Info.class);
                        info.save();
                        SpUtils.put(activity, "token", data.getData().getToken());
                        SpUtils.put(activity, "LoginState", true);
                        LoginFlags.isLogin = true;
                        // equals on the literal tolerates null fields. Personal "0" and company
                        // "0" give 0; personal "1" or a null company give 1.
                        boolean noCert = "0".equals(info.getPersonal_cert_car()) && "0".equals(info.getCompany_cert_car());
                        view.onSubmitSuccess(data, noCert ? 0 : 1);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        if (code != -1) {
                            view.showMsg(msg);
                        }
                        view.onSubmitFailed();
                    }
                });
    }
}

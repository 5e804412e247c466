/*
 * Handles phone-number login. The user enters an 11-character mobile number, requests an SMS or
 * voice code through LoginPresenter, types the 4-character code, ticks the agreement checkbox and
 * logs in. Input checks and clicks are RxBinding streams whose subscriptions go into the
 * presenter's disposables. The presenter is built with this activity as its view and answers
 * through the LoginView methods, which update the code buttons, ask for a captcha or deliver the
 * login result. That result either offers reactivation of an account under deletion, reports a
 * deleted account, or moves on to driver certification or the main screen.
 */
package io.dcloud.H5A74CF18.ui.login;

import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxCompoundButton;
import com.jakewharton.rxbinding2.widget.RxTextView;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import butterknife.BindView;

import cn.luqb.pushlib.PushManager;

import common.android.library.dialog.MessageDialog;

import com.baidu.mobstat.StatService;
import com.tencent.bugly.crashreport.CrashReport;

import io.dcloud.H5A74CF18.R;
import io.dcloud.H5A74CF18.base.AppManager;
import io.dcloud.H5A74CF18.base.BaseActivity;
import io.dcloud.H5A74CF18.bean.BaseData;
import io.dcloud.H5A74CF18.bean.Token;
import io.dcloud.H5A74CF18.contract.view.LoginView;
import io.dcloud.H5A74CF18.network.ApiClient;
import io.dcloud.H5A74CF18.core.ApiResult;
import io.dcloud.H5A74CF18.core.LiveDataObserver;
import io.dcloud.H5A74CF18.core.LoginFlags;
import io.dcloud.H5A74CF18.dialog.CaptchaDialog;
import io.dcloud.H5A74CF18.mvp.presenter.LoginPresenter;
import io.dcloud.H5A74CF18.rx.SchedulerTransformer;
import io.dcloud.H5A74CF18.ui.MainActivity;
import io.dcloud.H5A74CF18.ui.WebActivity;
import io.dcloud.H5A74CF18.ui.my.authentication3_0.DriverCertificationActivity;
import io.dcloud.H5A74CF18.utils.ActivityUtils;
import io.dcloud.H5A74CF18.utils.HijackCheckUtils;
import io.dcloud.H5A74CF18.utils.PhoneUtils;
import io.dcloud.H5A74CF18.utils.SpUtils;
import io.dcloud.H5A74CF18.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class LoginActivity extends BaseActivity<LoginPresenter> implements LoginView {
    @BindView(R.id.et_mobile)
    EditText etMobile;
    @BindView(R.id.etVerifyCode)
    EditText etVerifyCode;
    @BindView(R.id.tv_protocol)
    TextView tvProtocol;
    @BindView(R.id.tv_private)
    TextView tvPrivate;
    @BindView(R.id.getVerifyCode)
    TextView getVerifyCode;
    @BindView(R.id.getVoiceVerifyCode)
    TextView getVoiceVerifyCode;
    @BindView(R.id.tv_get_back_account)
    TextView tvGetBackAccount;
    @BindView(R.id.btn_login)
    TextView btnLogin;
    @BindView(R.id.login_checkbox)
    CheckBox loginCheckbox;
    @BindView(R.id.tv_dial_tel)
    TextView tvDialTel;
    /**
     * Kept in a field so the captcha listener can dismiss the dialog it belongs to.
     */
    private CaptchaDialog captchaDialog = null;
    private final String userAgreementTitle = "用户协议与隐私政策";


    @Override
    protected int getLayoutId() {
        // Push setup happens inside the layout lookup, so it runs each time getLayoutId is called.
        PushManager.init(getApplication());
        PushManager.getInstance(this).register(this);
        return R.layout.activity_login;
    }

    @Override
    protected LoginPresenter onCreatePresenter() {
        return new LoginPresenter(this, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onPause() {
        // Each pause starts a fresh thread for the covering check, so the check's queries do not
        // hold up onPause on the UI thread.
        new Thread(new Runnable() {

            @Override
            public void run() {
                boolean isForeground = HijackCheckUtils.isForeground(LoginActivity.this.getApplicationContext());
                boolean isHome = HijackCheckUtils.isHome(LoginActivity.this.getApplicationContext());
                boolean isScreenLocked = HijackCheckUtils.isScreenLocked(LoginActivity.this.getApplicationContext());
                // The warning shows only when the app is not in the foreground, the home screen is
                // not showing and the screen is not locked. In that case some other window now
                // covers the login screen.
                if(!isForeground&&!isHome&&!isScreenLocked) {
                // A Looper is prepared so that the toast can be posted from this background
                // thread; loop() serves it while it shows, then quits so that the thread ends.
                Looper.prepare();
                ToastUtil.showLong("货达通车主版：您的登陆界面被覆盖，请确认登陆环境是否安全");
                new Handler().postDelayed(Looper.myLooper()::quitSafely, 3500);
                Looper.loop();
                }
            }
        }).start();
        super.onPause();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Registers the activity with AppManager before wiring the inputs.
        AppManager.addActivity(this);
        initEvent();

    }

    private void handleLoginSuccess(BaseData<Token> data, int actionPlace) {
        StatService.onEvent(this, "login", "登录", 1);
        // The typed number is saved both as Bugly user data and under the mobile key. The
        // actionPlace 0 branch below reads it back from Bugly.
        CrashReport.putUserData(this, "userMobile", etMobile.getText().toString());
        SpUtils.put(this, "mobile", etMobile.getText().toString());
        // The toast receives a flag that is true for code 1, plus the server message padded with
        // one space on each side.
        toast(data.getCode() == 1, String.format(" %s ", data.getMsg()));
        Intent intent = new Intent();
        // actionPlace 0 always goes to certification tagged login. Otherwise, a personal_cert_car
        // value of 0 also sends the user to certification, and any other value opens MainActivity
        // on the main_tab_two tab.
        if (actionPlace == 0) {
            DriverCertificationActivity.startActivity(this, CrashReport.getUserData(this, "userMobile"), "login");
            finish();
        } else {
            if (data.getData().getPersonal_cert_car() == 0) {
                DriverCertificationActivity.startActivity(this, etMobile.getText().toString(), "是");
                finish();
            } else {
                intent.setClass(this, MainActivity.class);
                intent.putExtra("targetFragment", R.id.main_tab_two);
                startActivity(intent);
                finish();
            }
        }
    }

    @Override
    public void initEvent() {
        try {
            getVoiceVerifyCode.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            // 有无手机号的判断
            final boolean[] enableOnce = {true};
            // enableOnce is a one-element array so the lambda can change it. It makes the code
            // button enable only the first time the number reaches 11 characters, and later edits
            // never disable the button again. Example: at 10 characters the map emits false and
            // nothing changes; the 11th character moves focus to the code field and emits true.
            presenter.addDisposable(RxTextView.textChanges(etMobile).map(String::valueOf).map(s -> {
                if (s.length() == 11) {
                    ActivityUtils.focus(etVerifyCode);
                    return true;
                } else {
                    return false;
                }
            }).subscribe(enable -> {
                if (enable) {
                    if (enableOnce[0]) {
                        enableOnce[0] = false;
                        getVerifyCode.setEnabled(true);
                        getVerifyCode.setTextColor(getResources().getColor(R.color.color_FE9324));
                    }
                }
            }));
            // 验证码
            presenter.addDisposable(RxTextView.textChanges(etVerifyCode).map(String::valueOf)
                    .map(s -> {
                        // A code of exactly 4 characters emits true. Any other length emits false,
                        // which disables the login button.
                        if (s.length() == 4) {
                            ActivityUtils.focus(etVerifyCode);
                            return true;
                        } else {
                            return false;
                        }
                    }).subscribe(enable -> {
                        if (enable) {
                            btnLogin.setBackgroundResource(R.drawable.shape_button_type);
                            // checkedChanges emits the checkbox's current state on subscribe, so
                            // the login button takes its state from the agreement checkbox at once
                            // and then follows it.
                            presenter.addDisposable(RxCompoundButton.checkedChanges(loginCheckbox).subscribe(isChecked -> {
                                btnLogin.setEnabled(isChecked);
                                if (isChecked) {
                                    btnLogin.setBackgroundResource(R.drawable.shape_button_type);
                                } else {
                                    btnLogin.setBackgroundResource(R.drawable.login_button_no);
                                }
                            }));
                        } else {
                            btnLogin.setEnabled(false);
                            btnLogin.setBackgroundResource(R.drawable.login_button_no);
                        }
                    }));
            //联系客服
            presenter.addDisposable(RxView.clicks(tvDialTel).throttleFirst(2, TimeUnit.SECONDS).subscribe(o -> {
                PhoneUtils.call(this, tvDialTel.getText().toString());
            }));
            // The first request sends an empty ticket. onCaptchaValidate later resends the request
            // with the captcha ticket.
            getVerifyCode.setOnClickListener(view -> presenter.sendSmsCode(etMobile, ""));
            getVoiceVerifyCode.setOnClickListener(view -> presenter.sendVoiceCode(etMobile, ""));
            tvGetBackAccount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(LoginActivity.this, GetBackAccountActivity.class);
                    startActivity(intent);
                }
            });
            //登录
            presenter.addDisposable(RxView.clicks(btnLogin).throttleFirst(2, TimeUnit.SECONDS).subscribe(o -> {
                presenter.login(etMobile, etVerifyCode);
            }));
        } catch (Exception e) {
            // Setup errors are only printed. The protocol and privacy links below are wired
            // outside the try, so they are still set up after such an error.
            e.printStackTrace();
        }
        // throttleFirst passes the first tap and drops further taps for 2 seconds. The dial, login
        // and link streams all use the same rule.
        presenter.addDisposable(RxView.clicks(tvProtocol).throttleFirst(2, TimeUnit.SECONDS).subscribe(o -> {
            WebActivity.start(LoginActivity.this, "货达通用户协议", "https://api.freight.example/agreement/userAgreement.html");
        }));
        presenter.addDisposable(RxView.clicks(tvPrivate).throttleFirst(2, TimeUnit.SECONDS).subscribe(o -> {
            WebActivity.start(LoginActivity.this, "隐私政策", "https://api.freight.example/agreement/privacyPolicy.html");
        }));
    }

    @Override
    public void onSubmitSuccess(BaseData<Token> data, int actionPlace) {
        // sta values 1 and 2 both log the user out locally first: the global login flag becomes
        // false, and the stored token, login state and mobile are removed.
        if (data.getData().getSta() == 1) {
            LoginFlags.isLogin = false;//注销全局登录标识
            SpUtils.remove(this, "token");
            SpUtils.remove(this, "LoginState");
            SpUtils.remove(this, "userMobile");
            MessageDialog builder = MessageDialog.create();
            builder.setMessage("您的账号正在申请注销，是否要激活账号？");
            builder.setNegativeText("取消");
            builder.setPositiveText("确定");
            builder.setCancelable(false);
            // Confirming requests a type 1 verify code for the typed number and shows the API's
            // message once the LiveData delivers it.
            builder.setPositiveListener(v -> {
                        showLoading("请稍候...");
                        LiveData<ApiResult> ld = requestVerifyCode();
                        // Observing with the activity as lifecycle owner stops delivery once the
                        // activity is destroyed.
                        ld.observe(this, result -> {
                            hideLoading();
                            ToastUtil.show(result.message);
                        });
                    }
            );
            builder.show(getSupportFragmentManager());
        } else if (data.getData().getSta() == 2) {
            LoginFlags.isLogin = false;//注销全局登录标识
            SpUtils.remove(this, "token");
            SpUtils.remove(this, "LoginState");
            SpUtils.remove(this, "userMobile");
            MessageDialog builder = MessageDialog.create();
            builder.setMessage("抱歉，该账号已注销，\n如有疑问请联系客服");
            builder.setGravity(8);
            builder.setPositiveText("确定");
            builder.show(getSupportFragmentManager());
        } else {
            handleLoginSuccess(data, actionPlace);
        }
    }

    /**
     * Returns the LiveData at once. The LiveDataObserver, built around form, fills it when the
     * request completes under the shared scheduler transformer.
     */
    private LiveData<ApiResult> requestVerifyCode() {
        MutableLiveData<ApiResult> form = new MutableLiveData<>();
        Map<String, Object> map = new HashMap<>();
        map.put("type", 1);
        map.put("mobile", etMobile.getText().toString());
        ApiClient.getInstance().getApiService().getVerifyCode(map).compose(SchedulerTransformer.applySchedulers()).subscribe(new LiveDataObserver<>(form));
        return form;
    }

    @Override
    public void onSubmitFailed() {

    }

    @Override
    public void showMsg(String msg) {
        showToast(msg);
    }


    /**
     * canRetry decides both clickability and color: orange while a new code may be requested, gray
     * otherwise.
     */
    @Override
    public void onVerifyBtnUpdate(boolean canRetry, String tip) {
        this.getVerifyCode.setEnabled(canRetry);
        this.getVerifyCode.setText(tip);
        if (canRetry) {
            getVerifyCode.setTextColor(getResources().getColor(R.color.color_FE9324));
        } else {
            getVerifyCode.setTextColor(getResources().getColor(R.color.gray_999));
        }
    }

    @Override
    public void onVoiceVerifyBtnUpdate(boolean canRetry, String tip) {
        // Only the voice button's enabled state and text change here; the underline set in
        // initEvent stays.
        this.getVoiceVerifyCode.setEnabled(canRetry);
        this.getVoiceVerifyCode.setText(tip);
    }

    @Override
    public void onCaptchaValidate(final int type) {
        // Each call creates a new dialog and replaces any earlier one stored in the field.
        captchaDialog = CaptchaDialog.newInstance();
        captchaDialog.setOnCaptchaListener(new CaptchaDialog.OnCaptchaListener() {
            @Override
            public void onResult(String ticket) {
                // Type 1 resends the SMS code with the ticket, and any other type resends the
                // voice code.
                if (type == 1) {
                    presenter.sendSmsCode(etMobile, ticket);
                } else {
                    presenter.sendVoiceCode(etMobile, ticket);
                }
                // The dialog is closed only for a non-empty ticket while it is visible. Allowing
                // state loss avoids an exception if the activity has already saved its state.
                if (!TextUtils.isEmpty(ticket) && captchaDialog.isVisible()) {
                    captchaDialog.dismissAllowingStateLoss();
                }
            }

            @Override
            public void onCancel() {

            }
        });
        captchaDialog.show(getSupportFragmentManager());
    }
}

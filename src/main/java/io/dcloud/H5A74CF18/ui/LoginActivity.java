/*
 * Runs a phone-number login screen. RxBinding streams on the mobile and code fields enable the
 * code button and the login button, and LoginPresenter does the login, reading the inputs back
 * through getMobile, getCode and getDeviceInfo. Asking for a code posts the number and a send type
 * to the send_sms endpoint; a -1 reply makes the activity post event 17 to itself over EventBus,
 * which opens a captcha dialog whose result re-sends the request with a validate token. A
 * successful send starts a 30-second countdown on the pressed button, and pendingCodeView and
 * captchaValidate carry state between these steps.
 */
package io.dcloud.H5A74CF18.ui;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxCompoundButton;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.dcloud.H5A74CF18.R;
import io.dcloud.H5A74CF18.base.BaseActivity;
import io.dcloud.H5A74CF18.base.BasePresenter;
import io.dcloud.H5A74CF18.config.Constants;
import io.dcloud.H5A74CF18.dialog.CaptchaDialog;
import io.dcloud.H5A74CF18.contract.TokenContract;
import io.dcloud.H5A74CF18.presenter.LoginPresenter;
import io.dcloud.H5A74CF18.net.UploadHelper;
import io.dcloud.H5A74CF18.rx.BaseObserver;
import io.dcloud.H5A74CF18.rx.SchedulerTransformer;
import io.dcloud.H5A74CF18.utils.IntentUtils;
import io.dcloud.H5A74CF18.utils.KeyboardUtils;
import io.dcloud.H5A74CF18.utils.MemoryUtils;
import io.dcloud.H5A74CF18.utils.DeviceUtils;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login screen for a mobile number and a one-time code. The presenter reads the inputs through the
 * view methods below: getMobile returns the mobile number, getCode returns the typed code,
 * and getDeviceInfo returns a JSON-like device summary.
 */
public class LoginActivity extends BaseActivity implements TokenContract.TokenView {

    /**
     * Shown by showStatus as a positive tip just before the screen is left.
     */
    private final String loginSuccessMsg = "登录成功";

    /**
     * Extra key and value passed to RoleActivity when showStatus receives status 0.
     */
    private final String sortValue = "sort";
    private final String roleSort = "A";

    /**
     * Values sent as the "type" parameter of the send_sms request; they also decide which text and
     * background a code button gets back after a countdown or a cancelled captcha.
     */
    public final int sendSmsType=1;
    public final int sendVoiceType=2;
    /**
     * Exact input lengths: 11 characters enables the code button and allows sending, and 4
     * characters lets the login button follow the checkbox.
     */
    private final int mobileLength=11;
    private final int verifyCodeLength=4;
    private final int roleTypeDefault=2;
    private final String userProtocolTitle="用户协议";

    @BindView(R.id.et_mobile)
    EditText etMobile;
    @BindView(R.id.etVerifyCode)
    EditText etVerifyCode;
    @BindView(R.id.getVerifyCode)
    TextView getVerifyCode;
    @BindView(R.id.getVoiceVerifyCode)
    TextView getVoiceVerifyCode;
    @BindView(R.id.btn_login)
    TextView btnLogin;
    @BindView(R.id.login_checkbox)
    CheckBox loginCheckbox;
    @BindView(R.id.tv_protocol)
    TextView tvProtocol;
    @BindView(R.id.tv_dial_tel)
    TextView tvDialTel;

    /**
     * Captcha token from the last dialog result; it is sent once as "validate", then cleared on
     * any response or error, and cleared again whenever a captcha event arrives.
     */
    String captchaValidate = "";
    /**
     * Code button that last went through onSendCodeClick; the captcha callback re-sends with it,
     * and the countdown and reset methods change its text and clickability.
     */
    TextView pendingCodeView;

    @Override
    protected BasePresenter createPresenter() {
        return createLoginPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    /**
     * Single place that builds the presenter; initData and the click handlers cast presenter to
     * LoginPresenter, so an override must still return that type.
     */
    protected LoginPresenter createLoginPresenter() {
        return new LoginPresenter(this, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initData so a destroyed activity no longer receives
        // events.
        EventBus.getDefault().unregister(this);
    }

    public String getCaptchaValidate() {
        return captchaValidate;
    }

    @Override
    public String getMobile() {
        return etMobile.getText().toString();
    }

    @Override
    public String getCode() {
        return etVerifyCode.getText().toString();
    }

    /**
     * Status 0 opens RoleActivity with sort=A and any other status opens MainActivity; finish runs
     * first, so this screen does not stay on the back stack.
     */
    @Override
    public void showStatus(int status) {
        showTip(true, loginSuccessMsg);
        Intent intent = new Intent();
        switch (status) {
            case 0:
                intent.setClass(this, RoleActivity.class);
                intent.putExtra(sortValue, roleSort);
                break;
            default:
                intent.setClass(this, MainActivity.class);
                break;
        }
        finish();
        startActivity(intent);
    }

    /**
     * Makes the pending button pressable again after a cancelled captcha; only the SMS type gets
     * its background back, and a type matching neither constant leaves the text as it is.
     */
    private void resetCodeButton(int type) {
        if (pendingCodeView != null) {
            pendingCodeView.setClickable(true);
            if(type==sendSmsType) {
                pendingCodeView.setText("重新获取验证码");
                pendingCodeView.setBackgroundResource(R.drawable.verification_code);
            }else if(type==sendVoiceType){
                pendingCodeView.setText("重新获取语音验证码");
            }
        }
    }

    /**
     * Runs on the main thread because it shows a dialog and changes views; clearing the token
     * first means each captcha starts without an old one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCaptcha(MessageEvent messageEvent) {
        captchaValidate = "";
        switch (messageEvent.getCode()) {
            case 17: {
                // the payload is the id of the view that requested the code
                int type = (Integer) messageEvent.getData();
                CaptchaDialog captchaFragment = CaptchaDialog.newInstance();
                // A result re-submits the stored button with the new token, looping back into
                // onSendCodeClick; the dialog is dismissed only for a non-empty token while it is
                // still visible.
                captchaFragment.setOnCaptchaListener(new CaptchaDialog.OnCaptchaListener() {
                    @Override
                    public void onResult(String validate) {
                        if (pendingCodeView != null) {
                            captchaValidate = validate;
                            onSendCodeClick(pendingCodeView);
                        }
                        if (!TextUtils.isEmpty(validate) && captchaFragment.isVisible()) {
                            captchaFragment.dismiss();
                        }
                    }

                    @Override
                    public void onCancel() {
                        resetCodeButton(type);
                    }
                });
                captchaFragment.show(getSupportFragmentManager(), "Captcha");
                break;
            }
            // Event 5656 carries a message that is shown as a negative tip.
            case 5656:
                showTip(false, String.valueOf(messageEvent.getData()));
                break;
            default:
                break;
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Must happen before any send, because the captcha path depends on onCaptcha receiving
        // event 17.
        EventBus.getDefault().register(this);

        try {
            getVoiceVerifyCode.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //添加下划线

            // One-element array so the lambda can change it; the code button is enabled the first
            // time the number reaches 11 characters and stays enabled if the number is edited
            // later.
            final boolean[] enableOnce = {true};
            ((LoginPresenter) presenter).addDisposable(RxTextView.textChanges(etMobile)
                    .map((Function<CharSequence, String>) String::valueOf)
                    .map(input -> {
                        // Example: typing the 11th digit gives true and hides the keyboard; 10 or
                        // 12 characters give false.
                        boolean enable = input.length() == mobileLength;
                        if (enable) {
                            KeyboardUtils.hideKeyboard(etVerifyCode);
                        }
                        return enable;
                    })
                    .subscribe(enable -> {
                        if (enable && enableOnce[0]) {
                            enableOnce[0] = false;
                            getVerifyCode.setEnabled(true);
                            getVerifyCode.setBackgroundResource(R.drawable.verification_code);
                        }
                    }));


            ((LoginPresenter) presenter).addDisposable(RxTextView.textChanges(etVerifyCode)
                    .map((Function<CharSequence, String>) String::valueOf)
                    .map(input -> {
                        // Only a length of exactly 4 lets login follow the checkbox; 3 or 5
                        // characters turn it off.
                        boolean enable = input.length() == verifyCodeLength;
                        if (enable) {
                            KeyboardUtils.hideKeyboard(etVerifyCode);
                        }
                        return enable;
                    }).subscribe(enable -> {
                        if (enable) {
                            // checkedChanges emits the current checked state on subscription, so
                            // login is enabled at once only if the agreement box is already
                            // ticked, and later toggles switch it on and off.
                            btnLogin.setBackgroundResource(R.drawable.shape_button_type);
                            ((LoginPresenter) presenter).addDisposable(RxCompoundButton.checkedChanges(loginCheckbox).subscribe(isChecked -> {
                                btnLogin.setEnabled(isChecked);
                                btnLogin.setBackgroundResource(isChecked ? R.drawable.shape_button_type : R.drawable.login_button_no);
                            }));

                        } else {
                            // Any length other than 4 turns login off whatever the checkbox state.
                            btnLogin.setEnabled(false);
                            btnLogin.setBackgroundResource(R.drawable.login_button_no);

                        }
                    })
            );
            ((LoginPresenter) presenter).addDisposable(RxView.clicks(tvDialTel)
                    .throttleFirst(2L, TimeUnit.SECONDS)
                    .subscribe(click -> IntentUtils.dial(this, tvDialTel.getText().toString())));
            // Both code buttons share one handler; onSendCodeClick tells them apart by view id.
            getVerifyCode.setOnClickListener(this::onSendCodeClick);
            getVoiceVerifyCode.setOnClickListener(this::onSendCodeClick);
            ((LoginPresenter) presenter).addDisposable(RxView.clicks(btnLogin)
                    .throttleFirst(2L, TimeUnit.SECONDS)
                    .subscribe(click -> ((LoginPresenter) presenter).login(9)));
        } catch (Exception e) {
            // A failure while wiring the views is only logged, and the protocol link below is
            // still set up.
            e.printStackTrace();
        }
        ((LoginPresenter) presenter).addDisposable(RxView.clicks(tvProtocol)
                .throttleFirst(2L, TimeUnit.SECONDS)
                .subscribe(click -> WebActivity.start(this,userProtocolTitle, Constants.BASE_URL+"app_resources/user_protocol.html")));


    }


    /**
     * Builds and posts the send request for the pressed button. The voice option becomes visible
     * on any press, and the button is stored before the length check so a later captcha result can
     * re-send it. Example: a 10-digit number only shows a toast; an 11-digit number from the SMS
     * button posts mobile and type 1, plus validate when a token is held.
     */
    protected void onSendCodeClick(View view) {
        getVoiceVerifyCode.setVisibility(View.VISIBLE);
        pendingCodeView = (TextView) view;
        if (getMobile().length() != mobileLength) {
            showToast("请输入正确的手机号码");
        } else {
            HashMap<String, String> params = new HashMap<>();
            params.put("mobile", getMobile());
            if (view.getId() == R.id.getVerifyCode) {
                params.put("type", sendSmsType+"");
            } else {
                params.put("type", sendVoiceType+"");
            }
            if (!TextUtils.isEmpty(getCaptchaValidate())) {
                params.put("validate", getCaptchaValidate());
            }
            UploadHelper.post("driver/user/send_sms", params, new UploadHelper.UploadCallback() {
                @Override
                public void onResponse(String response) {
                    // The token is single-use: it is cleared whatever the server answers.
                    captchaValidate = "";
                    try {
                        JSONObject object = new JSONObject(response);
                        // Code 1 shows the message and starts the countdown, -1 asks for a captcha
                        // through event 17, and 0 shows the message; other codes and unparsable
                        // JSON change nothing else.
                        int code = object.getInt("code");
                        String msg = object.getString("msg");
                        if (code == 1) {
                            showToast(" "+msg+" ");
                            startCountdown(pendingCodeView, view.getId() == R.id.getVerifyCode ? sendSmsType : sendVoiceType);
                        } else if (code == -1) {
                            // a captcha is required before the code can be sent
                            EventBus.getDefault().post(new MessageEvent(17, view.getId()));
                        } else if(code==0){
                            showToast(" "+msg+" ");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError() {
                    // A failed request clears the token too, so if the server asks again a new
                    // captcha is needed.
                    captchaValidate = "";
                }
            });
        }
    }

    /**
     * Counts down once a second on the pressed button. interval starts at tick 0 and take(31)
     * keeps ticks 0 to 30, which map to 30 down to 0, so the label runs from 30s to 0s before
     * onComplete restores the button. The button is made unclickable on subscribe, and the
     * observer is given the presenter's disposables.
     */
    private void startCountdown(TextView textView, int type) {
        try {
            Observable.interval(0L, 1L, TimeUnit.SECONDS)
                    .compose(SchedulerTransformer.applySchedulers())
                    .take(31L)
                    .map(tick -> 30 - tick)
                    .doOnSubscribe((Consumer<Disposable>) disposable -> {
                        if (textView != null) {
                            textView.setClickable(false);
                            if(type==sendSmsType) {
                                textView.setBackgroundResource(R.drawable.verification_code_no);
                            }
                        }
                    })
                    .subscribe(new BaseObserver(((LoginPresenter) presenter).getDisposables()) {
                        @Override
                        public void onNext(Object value) {
                            updateCountdown((Long) value);
                        }

                        public void updateCountdown(Long time) {
                            super.onNext(time);
                            if (textView != null) {
                                // %1$s prints the number and the following s is literal text, so
                                // tick value 30 becomes "30s" plus the suffix.
                                textView.setText(String.format("%1$ss后重新获取", time));
                            }
                        }

                        @Override
                        public void onComplete() {
                            super.onComplete();
                            // Clickability comes back only when the countdown completes; the SMS
                            // type also gets its active background again.
                            textView.setClickable(true);
                            if(type==sendSmsType) {
                                textView.setText("重新获取验证码");
                                textView.setBackgroundResource(R.drawable.verification_code);
                            }else if(type==sendVoiceType){
                                textView.setText("重新获取语音验证码");
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a JSON object string by hand: selected public Build fields read by reflection, then
     * storage, memory and app version. Each matched field adds "NAME":"value" with a trailing
     * comma, so appvs, appended last without a comma, closes the object. Only fields that exist on
     * the running platform are iterated, so absent names add nothing.
     */
    @Override
    public String getDeviceInfo() {

        StringBuilder info = new StringBuilder();
        Field[] fields = Build.class.getFields();
        info.append('{');
        for (Field field : fields) {
            switch (field.getName()) {
                case "BRAND"://品牌
                case "CPU_ABI"://cpu指令集
                case "CPU_ABI2":
                case "DISPLAY":
                case "IS_EMULATOR":
                    try {
                        // get(null) works because the Build fields are static.
                        info.append('"').append(field.getName()).append("\":\"").append(field.get(null)).append("\",");
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }

        info.append("\"rom").append("\":\"").append(MemoryUtils.getTotalStorage()).append("\",");
        info.append("\"ram").append("\":\"").append(MemoryUtils.getTotalMemory(this)).append("\",");
        info.append("\"appvs").append("\":\"").append(DeviceUtils.getVersionName(this)).append("\"");
        info.append('}');

        return info.toString();
    }


}

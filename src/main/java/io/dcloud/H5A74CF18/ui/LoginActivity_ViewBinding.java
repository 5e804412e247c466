/*
 * Binds the activity's eight view fields by resource id and clears them again. The constructor
 * looks up each id in the given root view and casts it to the field's type, failing with the
 * quoted field name if a view is missing. unbind nulls the same fields and drops the target, so it
 * can succeed only once.
 */
package io.dcloud.H5A74CF18.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.dcloud.H5A74CF18.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    target.etMobile = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'etMobile'", EditText.class);
    target.etVerifyCode = Utils.findRequiredViewAsType(source, R.id.etVerifyCode, "field 'etVerifyCode'", EditText.class);
    target.getVerifyCode = Utils.findRequiredViewAsType(source, R.id.getVerifyCode, "field 'getVerifyCode'", TextView.class);
    target.getVoiceVerifyCode = Utils.findRequiredViewAsType(source, R.id.getVoiceVerifyCode, "field 'getVoiceVerifyCode'", TextView.class);
    target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btnLogin'", TextView.class);
    target.loginCheckbox = Utils.findRequiredViewAsType(source, R.id.login_checkbox, "field 'loginCheckbox'", CheckBox.class);
    target.tvProtocol = Utils.findRequiredViewAsType(source, R.id.tv_protocol, "field 'tvProtocol'", TextView.class);
    target.tvDialTel = Utils.findRequiredViewAsType(source, R.id.tv_dial_tel, "field 'tvDialTel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second call throws because the target reference was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etMobile = null;
    target.etVerifyCode = null;
    target.getVerifyCode = null;
    target.getVoiceVerifyCode = null;
    target.btnLogin = null;
    target.loginCheckbox = null;
    target.tvProtocol = null;
    target.tvDialTel = null;
  }
}

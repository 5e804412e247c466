package io.dcloud.H5A74CF18.contract.view;

import io.dcloud.H5A74CF18.base.BaseView;
import io.dcloud.H5A74CF18.bean.BaseData;
import io.dcloud.H5A74CF18.bean.Token;

/**
 * View of the phone-and-code login screen.
 */
public interface LoginView extends BaseView {
    void initEvent();

    /**
     * actionPlace is 0 when neither the personal nor the company certification has been started.
     */
    void onSubmitSuccess(BaseData<Token> data, int actionPlace);

    void onSubmitFailed();

    void showMsg(String msg);

    /**
     * tip is the text the sms code button shows; canRetry tells whether it may be pressed again.
     */
    void onVerifyBtnUpdate(boolean canRetry, String tip);

    /**
     * Same as onVerifyBtnUpdate, for the voice code button.
     */
    void onVoiceVerifyBtnUpdate(boolean canRetry, String tip);

    /**
     * The server asks for a captcha before sending a code of this type (1 sms, 2 voice).
     */
    void onCaptchaValidate(int type);
}

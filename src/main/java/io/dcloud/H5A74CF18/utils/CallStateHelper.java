package io.dcloud.H5A74CF18.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import permissions.dispatcher.PermissionUtils;

import com.google.gson.JsonObject;

import io.dcloud.H5A74CF18.base.BasePresenter;
import io.dcloud.H5A74CF18.bean.BaseData;
import io.dcloud.H5A74CF18.bean.litepal.Info;
import io.dcloud.H5A74CF18.bean.litepal.TagHot;
import io.dcloud.H5A74CF18.network.ApiClient;
import io.dcloud.H5A74CF18.network.ApiService;
import io.dcloud.H5A74CF18.rx.BaseObserver;
import io.dcloud.H5A74CF18.rx.SchedulerTransformer;
import io.dcloud.H5A74CF18.ui.MessageEvent;
import io.dcloud.H5A74CF18.ui.RoleActivity;
import io.dcloud.H5A74CF18.ui.my.authentication.CompanyCertActivity;
import io.dcloud.H5A74CF18.ui.my.authentication.PerCertActivity;

import org.greenrobot.eventbus.EventBus;
import org.litepal.crud.DataSupport;

import java.util.HashMap;
import java.util.Map;

/**
 * Phone call state and the dialog that asks before calling a goods owner. While listening (it may
 * read the phone state) it follows the phone's call state, and a new call is not offered while one
 * is in progress.
 */
public class CallStateHelper {
    private final TelephonyManager telephonyManager;
    private final Context context;
    /** certification states as the my tab read them: 0 none, 1 passed, 2 pending, 3 rejected */
    private int companyStatus;
    private int personalStatus;
    private InfoCallback infoCallback;
    /**
     * Starts idle, so the dialog is offered until a state change says otherwise; without listening
     * the value never changes.
     */
    private int callState = TelephonyManager.CALL_STATE_IDLE;
    private boolean listening;
    private final PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String phoneNumber) {
            // Only the latest state is kept; showCallDialog reads it.
            callState = state;
        }
    };

    /**
     * The answer to the call dialog: confirmed or cancelled. Callers implement one pair of names;
     * onConfirm/onCancel default to onSuccess/onFailure.
     */
    public interface CallStateListener {
        /**
         * A listener overriding only onSuccess and onFailure still gets the dialog's answers;
         * overriding onConfirm or onCancel replaces that hand-off. check() calls onSuccess and
         * onFailure directly, not through these.
         */
        default void onConfirm() {
            onSuccess();
        }

        default void onCancel() {
            onFailure();
        }

        default void onSuccess() {
        }

        default void onFailure() {
        }

        /** checkCertification: personal or company certification passed. */
        default void onCertified() {
        }

        default void onUncertified() {
        }
    }

    /** Gets the user info that startCheck fetched and saved. */
    public interface InfoCallback {
        void onInfo(Info info);
    }

    public CallStateHelper(Context context) {
        this.telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        this.context = context;
    }

    public CallStateHelper(int companyStatus, int personalStatus, Context context) {
        this(context);
        this.companyStatus = companyStatus;
        this.personalStatus = personalStatus;
    }

    /** The user info kept on the device (saved at login), or a blank one before any is kept. */
    public Info getInfo() {
        // findLast takes the newest row, so the last info saved wins.
        Info info = DataSupport.findLast(Info.class);
        return info == null ? new Info() : info;
    }

    public void setInfoCallback(InfoCallback infoCallback) {
        this.infoCallback = infoCallback;
    }

    /**
     * Fetches the user info and the unread counts again and keeps both on the device; the info
     * goes to the info callback, and MessageEvent 123456 tells the my tab to reread the counts.
     */
    public void startCheck() {
        Map<String, Object> params = new HashMap<>();
        // An empty token is sent when none is stored.
        params.put("token", SpUtils.get(context, "token", ""));
        ApiService api = ApiClient.getInstance().createService();
        BasePresenter<?, ?> presenter = new BasePresenter<>();
        // Both requests use the same params and run independently; neither waits for the other.
        api.loadUserInfo(presenter.buildJsonBody(params)).compose(SchedulerTransformer.applySchedulers())
                .subscribe(new BaseObserver<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject json) {
                        Info info = GsonUtils.fromJson(json.get("data").toString(), Info.class);
                        info.save();
                        if (infoCallback != null) {
                            infoCallback.onInfo(info);
                        }
                    }
                });
        api.getTagHot(presenter.buildJsonBody(params)).compose(SchedulerTransformer.applySchedulers())
                .subscribe(new BaseObserver<BaseData<TagHot>>() {
                    @Override
                    public void onSuccess(BaseData<TagHot> data) {
                        // The event is posted only when counts came back and were saved; a null or
                        // unsaved TagHot posts nothing.
                        if (data.getData() != null && data.getData().save()) {
                            EventBus.getDefault().post(new MessageEvent(123456));
                        }
                    }
                });
    }

    /** Certified (personal or company passed) goes to onCertified, otherwise onUncertified. */
    public void checkCertification(CallStateListener listener) {
        // Only status 1 counts; pending (2) and rejected (3) go to onUncertified. The statuses
        // come from the constructor or the last check(), not from the saved info.
        if (companyStatus == 1 || personalStatus == 1) {
            listener.onCertified();
        } else {
            listener.onUncertified();
        }
    }

    /**
     * Opens certification: the submitted form with its state (20 + personal, 10 + company status),
     * or the role choice when nothing was submitted yet.
     */
    public void requestPermission(Activity activity) {
        Intent intent;
        // Personal wins when both were submitted. For example, personal 3 gives status 23; company
        // 2 alone gives 12.
        if (personalStatus != 0) {
            intent = new Intent(activity, PerCertActivity.class).putExtra("status", 20 + personalStatus);
        } else if (companyStatus != 0) {
            intent = new Intent(activity, CompanyCertActivity.class).putExtra("status", 10 + companyStatus);
        } else {
            intent = new Intent(activity, RoleActivity.class);
        }
        activity.startActivity(intent);
    }

    public boolean isListening() {
        return listening;
    }

    public void startListening() {
        if (PermissionUtils.hasSelfPermissions(context, Manifest.permission.READ_PHONE_STATE)) {
            // Without READ_PHONE_STATE nothing is registered and listening stays false. Once
            // registered, the listener stays until stopListening.
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            listening = true;
        }
    }

    public void stopListening() {
        // This can be called when not listening; LISTEN_NONE unregisters the listener.
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        listening = false;
    }

    /**
     * Asks whether to call the owner of goods id at phone; the answer goes to listener.
     */
    public void showCallDialog(String phone, String id, FragmentManager manager, CallStateListener listener) {
        // Any state other than idle (ringing or off-hook) refuses the dialog and reports a cancel
        // at once.
        if (callState != TelephonyManager.CALL_STATE_IDLE) {
            ToastUtil.show("正在通话中，请稍后再拨");
            listener.onCancel();
            return;
        }
        CallDialog dialog = CallDialog.newInstance(phone);
        // The listener is a plain field, not an argument, so a dialog the system recreates has
        // none; the null checks on the buttons cover that.
        dialog.listener = listener;
        dialog.show(manager, "CallDialog");
    }

    /**
     * Whether the driver may go on: certified (personal or company certification passed, as the
     * info saved at login says) goes to onSuccess, otherwise to onFailure.
     */
    public void check(CallStateListener listener) {
        Info info = getInfo();
        // Overwrites the statuses, so later checkCertification and requestPermission calls follow
        // the saved info.
        personalStatus = status(info.getPersonal_cert_car());
        companyStatus = status(info.getCompany_cert_car());
        if (companyStatus == 1 || personalStatus == 1) {
            listener.onSuccess();
        } else {
            listener.onFailure();
        }
    }

    private static int status(String saved) {
        // "\\d+" rejects signs and blanks, so "-1" or " 1" give 0, as do null and missing values;
        // "2" gives 2.
        return saved == null || !saved.matches("\\d+") ? 0 : Integer.parseInt(saved);
    }

    /** Sends a driver who is not certified (see check) to certification, as requestPermission does. */
    public void handleFailure(Activity activity) {
        ToastUtil.show("请先完成认证");
        requestPermission(activity);
    }

    /**
     * 拨打货主电话确认框
     */
    public static class CallDialog extends DialogFragment {
        CallStateListener listener;

        /**
         * The phone goes into the arguments so it survives recreation of the dialog.
         */
        static CallDialog newInstance(String phone) {
            CallDialog dialog = new CallDialog();
            Bundle args = new Bundle();
            args.putString("phone", phone);
            dialog.setArguments(args);
            return dialog;
        }

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            return new AlertDialog.Builder(getActivity())
                    .setTitle("联系货主")
                    .setMessage(getArguments().getString("phone"))
                    .setNegativeButton("取消", (d, which) -> {
                        if (listener != null) listener.onCancel();
                    })
                    .setPositiveButton("拨打", (d, which) -> {
                        if (listener != null) listener.onConfirm();
                    })
                    .create();
        }
    }
}

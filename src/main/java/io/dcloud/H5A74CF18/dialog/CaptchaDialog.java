package io.dcloud.H5A74CF18.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Random;

/**
 * Captcha asked before a code is sent: the user solves a small sum. The ticket handed to the
 * listener is "a+b=answer", which the server checks again.
 */
public class CaptchaDialog extends DialogFragment {
    private final Random random = new Random();
    private OnCaptchaListener listener;
    private TextView questionView;
    private EditText answerEdit;
    private int first;
    private int second;

    public interface OnCaptchaListener {
        void onResult(String ticket);

        void onCancel();
    }

    public static CaptchaDialog newInstance() {
        return new CaptchaDialog();
    }

    public void setOnCaptchaListener(OnCaptchaListener listener) {
        this.listener = listener;
    }

    public void show(FragmentManager manager) {
        show(manager, "CaptchaDialog");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getActivity();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (20 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding / 2, padding, 0);
        questionView = new TextView(context);
        questionView.setTextSize(18);
        questionView.setOnClickListener(v -> nextQuestion());
        answerEdit = new EditText(context);
        answerEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        answerEdit.setHint("请输入计算结果");
        layout.addView(questionView);
        layout.addView(answerEdit);
        nextQuestion();
        return new AlertDialog.Builder(context)
                .setTitle("安全验证")
                .setView(layout)
                .setPositiveButton("确定", null)
                .setNegativeButton("取消", (dialog, which) -> {
                    if (listener != null) {
                        listener.onCancel();
                    }
                })
                .create();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Replaces the positive handler so that a wrong answer keeps the dialog open.
        ((AlertDialog) getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> submit());
    }

    private void nextQuestion() {
        first = random.nextInt(9) + 1;
        second = random.nextInt(9) + 1;
        questionView.setText(String.format("%d + %d = ?（点击换一题）", first, second));
        answerEdit.setText("");
    }

    private void submit() {
        String answer = answerEdit.getText().toString().trim();
        if (!String.valueOf(first + second).equals(answer)) {
            nextQuestion();
            answerEdit.setError("计算结果不正确，请重试");
            return;
        }
        if (listener != null) {
            listener.onResult(first + "+" + second + "=" + answer);
        } else {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (listener != null) {
            listener.onCancel();
        }
    }
}

/*
 * Builds its layout in code in onCreateView: a title, a sum question, a numeric answer box, and
 * cancel and confirm buttons. first and second hold the current sum; nextQuestion replaces them
 * and clears the answer, and submit compares the typed answer with their total. Cancelling by
 * button, back press or outside touch reports onCancel.
 */
package io.dcloud.H5A74CF18.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Random;

/**
 * Captcha asked before a code is sent: the user solves a small sum. The ticket handed to the
 * listener is "a+b=answer", which the server checks again. The content is the fragment's own view,
 * so isVisible() is true while the dialog shows.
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getActivity();
        // 20 dp of padding turned into pixels, halved at the bottom under the buttons.
        int padding = (int) (20 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding / 2);
        TextView title = new TextView(context);
        title.setText("安全验证");
        title.setTextSize(20);
        questionView = new TextView(context);
        questionView.setTextSize(18);
        // Tapping the question draws a new sum.
        questionView.setOnClickListener(v -> nextQuestion());
        answerEdit = new EditText(context);
        answerEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        answerEdit.setHint("请输入计算结果");
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setOnClickListener(v -> {
            // The button dismisses before reporting. Dismissing does not trigger onCancel below,
            // so the listener hears one cancel per button press.
            dismissAllowingStateLoss();
            if (listener != null) {
                listener.onCancel();
            }
        });
        Button confirm = new Button(context);
        confirm.setText("确定");
        confirm.setOnClickListener(v -> submit());
        buttons.addView(cancel);
        buttons.addView(confirm);
        layout.addView(title);
        layout.addView(questionView);
        layout.addView(answerEdit);
        layout.addView(buttons);
        // The first sum is drawn only here, after questionView and answerEdit exist, because
        // nextQuestion writes to both.
        nextQuestion();
        return layout;
    }

    private void nextQuestion() {
        // Each operand is 1 to 9, so answers run from 2 to 18.
        first = random.nextInt(9) + 1;
        second = random.nextInt(9) + 1;
        questionView.setText(String.format("%d + %d = ?（点击换一题）", first, second));
        answerEdit.setText("");
    }

    /** A wrong answer keeps the dialog open with a new sum. */
    private void submit() {
        String answer = answerEdit.getText().toString().trim();
        // The answer is compared as trimmed text: for 4 + 7 it must be exactly "11", and "011"
        // fails.
        if (!String.valueOf(first + second).equals(answer)) {
            nextQuestion();
            answerEdit.setError("计算结果不正确，请重试");
            return;
        }
        if (listener != null) {
            // For 4 + 7 the ticket is "4+7=11". With a listener the dialog is not dismissed here
            // and stays open until it is closed elsewhere.
            listener.onResult(first + "+" + second + "=" + answer);
        } else {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // A back press or outside touch lands here and is reported like the cancel button.
        super.onCancel(dialog);
        if (listener != null) {
            listener.onCancel();
        }
    }
}

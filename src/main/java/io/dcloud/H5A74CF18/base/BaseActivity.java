/*
 * Base for the app's screens. onCreate sets full screen if asked, inflates the layout, binds the
 * views and gets the presenter, then calls four init hooks in a fixed order. Touch dispatch hides
 * the keyboard on taps outside the focused field and closes the screen on a swipe from the left
 * edge. The activity owns a loading dialog, a load toast and a set of subscriptions, and onDestroy
 * releases them along with the presenter's view.
 */
package io.dcloud.H5A74CF18.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.ButterKnife;
import io.dcloud.H5A74CF18.dialog.ProgressDialog;
import io.dcloud.H5A74CF18.utils.KeyboardUtils;
import io.dcloud.H5A74CF18.utils.ToastUtil;
import io.dcloud.H5A74CF18.utils.ToastUtils;
import io.dcloud.H5A74CF18.view.loadtoast.LoadToast;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Base screen: inflates getLayoutId(), binds ButterKnife, creates the presenter through
 * createPresenter() or onCreatePresenter(), then runs the init hooks.
 */
public abstract class BaseActivity<P extends BasePresenter> extends AppCompatActivity {
    protected P presenter;
    /**
     * Holds the same presenter as presenter once onCreate has run.
     */
    protected P mPresenter;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private ProgressDialog loadingDialog;
    private LoadToast loadToast;
    /**
     * The X where a touch at the left edge began, or -1 when no swipe is being tracked.
     */
    private float swipeStartX = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isTitleBarEnabled()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(getLayoutId());
        // Binding comes after setContentView because it looks up views in the inflated layout.
        ButterKnife.bind(this);
        // createPresenter takes precedence, and onCreatePresenter is asked only when it returns
        // null. Both can return null, which leaves the screen without a presenter.
        presenter = createPresenter();
        if (presenter == null) {
            presenter = onCreatePresenter();
        }
        mPresenter = presenter;
        // The hooks run after the presenter is set, so each of them can use it.
        initData(savedInstanceState);
        initView(savedInstanceState);
        initViews(savedInstanceState);
        setupViews(savedInstanceState);
    }

    protected abstract int getLayoutId();

    protected P createPresenter() {
        return null;
    }

    protected P onCreatePresenter() {
        return null;
    }

    protected void initData(Bundle savedInstanceState) {
    }

    protected void initView(Bundle savedInstanceState) {
    }

    protected void initViews(Bundle savedInstanceState) {
    }

    protected void setupViews(Bundle savedInstanceState) {
    }

    /**
     * False makes the screen full-screen.
     */
    protected boolean isTitleBarEnabled() {
        return true;
    }

    /**
     * True lets a swipe from the left edge close the screen.
     */
    protected boolean isSwipeBackEnabled() {
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View focus = getCurrentFocus();
        // Only a press (ACTION_DOWN) is checked, and only while an EditText has focus. Both sides
        // of the test use screen coordinates, so a tap outside the field's on-screen rectangle
        // hides the keyboard.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && isEditTextKeyboard() && focus instanceof EditText) {
            int[] at = new int[2];
            focus.getLocationOnScreen(at);
            if (ev.getRawX() < at[0] || ev.getRawX() > at[0] + focus.getWidth()
                    || ev.getRawY() < at[1] || ev.getRawY() > at[1] + focus.getHeight()) {
                hideKeyboard();
            }
        }
        if (isSwipeBackEnabled()) {
            float width = getResources().getDisplayMetrics().widthPixels;
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                // A swipe is tracked only when the press lands in the leftmost twentieth of the
                // screen. On a display 1080 pixels wide, that means x below 54.
                swipeStartX = ev.getX() < width / 20 ? ev.getX() : -1;
            } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && swipeStartX >= 0) {
                // The release must land more than a third of the width to the right of the start,
                // which is over 360 pixels on that display. In that case the event is consumed and
                // the screen finishes.
                boolean swiped = ev.getX() - swipeStartX > width / 3;
                swipeStartX = -1;
                if (swiped) {
                    finish();
                    return true;
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    public boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /**
     * True hides the soft keyboard when a tap lands outside the focused EditText.
     */
    public boolean isEditTextKeyboard() {
        return true;
    }

    public void showToast(String msg) {
        ToastUtil.show(msg);
    }

    /**
     * A centred toast with a success or failure icon.
     */
    public void showTip(boolean success, String msg) {
        new ToastUtils(this, Toast.LENGTH_SHORT).showResult(success, msg).show();
    }

    public void toast(boolean success, String msg) {
        showTip(success, msg);
    }

    public void showLoadingDialog(String msg) {
        // No dialog is shown for a finishing activity, because its window is going away.
        if (isFinishing()) {
            return;
        }
        // The dialog is built once, cannot be cancelled, and is reused with a new message on each
        // call.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog.Builder(this).setCancelable(false).create();
        }
        loadingDialog.setMessage(msg);
        loadingDialog.show();
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void showLoading(String msg) {
        showLoadingDialog(msg);
    }

    public void hideLoading() {
        dismissLoadingDialog();
    }

    public LoadToast getLoadToast() {
        if (loadToast == null) {
            loadToast = new LoadToast(this);
        }
        return loadToast;
    }

    public void showKeyboard() {
        View focus = getCurrentFocus();
        if (focus != null) {
            KeyboardUtils.showKeyboard(focus);
        }
    }

    public void hideKeyboard() {
        KeyboardUtils.hideKeyboard(getWindow().getDecorView());
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy so it is not left on the destroyed
        // window. Then the subscriptions are cleared, and the presenter drops its view and its own
        // subscriptions.
        dismissLoadingDialog();
        disposables.clear();
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }
}

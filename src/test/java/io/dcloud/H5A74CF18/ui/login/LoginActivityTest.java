/*
 * Exercises the login screen against an in-process AppServer. It covers SMS and voice codes,
 * submitting behind the agreement checkbox, the captcha the server demands after repeated codes,
 * account-status dialogs and the warning when another app covers the screen. Users are seeded per
 * mobile number through server.user, and server.code reads the latest code issued for a number, so
 * tests can submit that code or check that it stayed unchanged. Asynchronous replies are awaited
 * with Poll.until, whose result is asserted so a reply that never comes fails the test.
 */
package io.dcloud.H5A74CF18.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import io.dcloud.H5A74CF18.Poll;
import io.dcloud.H5A74CF18.R;
import io.dcloud.H5A74CF18.StatServiceShadow;
import io.dcloud.H5A74CF18.ui.MainActivity;
import io.dcloud.H5A74CF18.utils.SpUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import server.AppServer;

/** SMS or voice code (captcha when the server asks), agreement, login; session and account states. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StatServiceShadow.class)
public class LoginActivityTest {
    /**
     * Started anew for every test in setUp.
     */
    private AppServer server;
    /**
     * Every controller created by open, kept so that destroyScreens can destroy each one after the
     * test.
     */
    private final List<ActivityController<LoginActivity>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = AppServer.start();
        // Baidu statistics asks for the Huawei device-id service, which this device lacks.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.uodis.opendevice.OPENIDS_SERVICE");
    }

    /** The screens are destroyed after use, as the system does after finish: their code countdowns end with them. */
    @After
    public void destroyScreens() {
        opened.forEach(ActivityController::destroy);
    }

    /**
     * Builds and sets up a login screen, registers its controller for cleanup and types mobile
     * into et_mobile. A null mobile leaves the field empty.
     */
    private LoginActivity open(String mobile) {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        opened.add(controller);
        LoginActivity activity = controller.get();
        if (mobile != null) {
            ((EditText) activity.findViewById(R.id.et_mobile)).setText(mobile);
        }
        return activity;
    }

    /** Taps a code button and waits until its countdown runs, i.e. the server sent the code. */
    private static void sendCode(LoginActivity activity, int buttonId) {
        TextView button = activity.findViewById(buttonId);
        button.performClick();
        // The button text changes to the countdown only after the server has answered, so a
        // request that fails or never returns fails the assertion here.
        assertTrue(Poll.until(() -> button.getText().toString().endsWith("s后重新获取")));
    }

    /**
     * The caller must already have typed a valid number. This helper fills the code, ticks the
     * agreement and taps login.
     */
    private static void submit(LoginActivity activity, String code) {
        ((EditText) activity.findViewById(R.id.etVerifyCode)).setText(code);
        View login = activity.findViewById(R.id.btn_login);
        assertFalse(login.isEnabled()); // the agreement is not accepted yet
        ((CheckBox) activity.findViewById(R.id.login_checkbox)).setChecked(true);
        login.performClick();
    }

    /**
     * peekNextStartedActivity leaves the intent queued while polling, and getNextStartedActivity
     * then consumes it.
     */
    private static Intent nextScreen(LoginActivity activity) {
        assertTrue(Poll.until(() -> shadowOf(activity).peekNextStartedActivity() != null));
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void smsLoginStoresSessionSoTheNextLaunchOpensMainScreen() {
        String mobile = "13900000101";
        server.user(mobile).personal_cert_car = "1";
        LoginActivity activity = open(null);
        TextView sms = activity.findViewById(R.id.getVerifyCode);
        // With an empty number, the voice button only shows the 11-digit toast, and the SMS button
        // stays disabled until a number is typed.
        activity.findViewById(R.id.getVoiceVerifyCode).performClick();
        assertEquals("请输入11位手机号码", ShadowToast.getTextOfLatestToast());
        assertFalse(sms.isEnabled());

        ((EditText) activity.findViewById(R.id.et_mobile)).setText(mobile);
        assertTrue(sms.isEnabled());
        sendCode(activity, R.id.getVerifyCode);
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        // server.code returns the code just issued for this number, so the submission is the one
        // the server expects.
        submit(activity, server.code(mobile));

        Intent main = nextScreen(activity);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(R.id.main_tab_two, main.getIntExtra("targetFragment", 0));
        // The token stored in SpUtils must resolve on the server to the user who logged in, which
        // shows that the session was saved.
        assertEquals(mobile, server.userOf((String) SpUtils.get(activity, "token", "")).mobile);

        // Setting consent, the guide flag and a media provider lets a new launch screen go
        // straight to routing. With the saved session it routes to the main screen.
        SpUtils.put(activity, "StartActivity", true);
        SpUtils.put(activity, "shouci", true);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertEquals(MainActivity.class.getName(), shadowOf(launch).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void afterThreeCodesTheCaptchaMustBeSolvedBeforeAVoiceCode() {
        String mobile = "13900000102";
        LoginActivity first = open(mobile);
        // Two codes on this screen and one on a fresh screen make three for the same number, so
        // the fourth request, a voice code, is answered with a captcha.
        sendCode(first, R.id.getVerifyCode);
        sendCode(first, R.id.getVoiceVerifyCode);
        assertEquals("语音验证码已发送，请注意接听", ShadowToast.getTextOfLatestToast());
        LoginActivity again = open(mobile);
        sendCode(again, R.id.getVerifyCode);

        // Kept so the next check can show that the refused voice request issued no new code.
        String third = server.code(mobile);
        again.findViewById(R.id.getVoiceVerifyCode).performClick();
        assertTrue(Poll.until(() -> again.getSupportFragmentManager().findFragmentByTag("CaptchaDialog") != null));
        assertEquals("请先完成安全验证", ShadowToast.getTextOfLatestToast());
        assertEquals(third, server.code(mobile));

        DialogFragment captcha = (DialogFragment) again.getSupportFragmentManager().findFragmentByTag("CaptchaDialog");
        // The captcha text holds a sum such as "3 + 4 = ?". The regex captures both operands, and
        // their sum, 7 in this example, is typed as the answer.
        Matcher sum = Pattern.compile("(\\d+) \\+ (\\d+)").matcher(find(captcha.getView(), TextView.class, "= ?").getText());
        assertTrue(sum.find());
        // An empty part is contained in any text, so this finds the first EditText in the captcha.
        find(captcha.getView(), EditText.class, "").setText(
                String.valueOf(Integer.parseInt(sum.group(1)) + Integer.parseInt(sum.group(2))));
        find(captcha.getView(), Button.class, "确定").performClick();

        TextView voice = again.findViewById(R.id.getVoiceVerifyCode);
        assertTrue(Poll.until(() -> voice.getText().toString().endsWith("s后重新获取")));
        assertEquals("语音验证码已发送，请注意接听", ShadowToast.getTextOfLatestToast());
        // A correct answer both sends the voice code and removes the captcha fragment.
        assertFalse(captcha.isAdded());
    }

    @Test
    public void deactivatedAccountIsOfferedReactivationAndCancelledOneIsRefused() {
        String mobile = "13900000103";
        // With sta set to 1, login stops at the reactivation dialog. A number seeded further down
        // with sta 2 gets the cancelled notice instead.
        server.user(mobile).sta = 1;
        server.user(mobile).personal_cert_car = "1";
        LoginActivity activity = open(mobile);
        sendCode(activity, R.id.getVerifyCode);
        submit(activity, server.code(mobile));
        assertTrue(Poll.until(() -> activity.getSupportFragmentManager().findFragmentByTag("MessageDialog") != null));
        AlertDialog dialog = (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("MessageDialog")).getDialog();
        assertEquals("您的账号正在申请注销，是否要激活账号？",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // While the dialog waits, nothing is started and LoginState stays unset.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(SpUtils.getBoolean(activity, "LoginState"));

        // Accepting the dialog has the server send a new code. Logging in with that code then sets
        // sta back to 0, as checked below.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Poll.until(() -> "验证码已发送，登录后账号将恢复使用".equals(ShadowToast.getTextOfLatestToast())));
        // The fresh screen submits without tapping a code button, because accepting the dialog
        // already caused a code to be sent.
        LoginActivity again = open(mobile);
        submit(again, server.code(mobile));
        assertEquals(MainActivity.class.getName(), nextScreen(again).getComponent().getClassName());
        assertEquals(0, server.user(mobile).sta);

        String gone = "13900000104";
        server.user(gone).sta = 2;
        LoginActivity cancelled = open(gone);
        sendCode(cancelled, R.id.getVerifyCode);
        submit(cancelled, server.code(gone));
        assertTrue(Poll.until(() -> cancelled.getSupportFragmentManager().findFragmentByTag("MessageDialog") != null));
        AlertDialog notice = (AlertDialog) ((DialogFragment) cancelled.getSupportFragmentManager()
                .findFragmentByTag("MessageDialog")).getDialog();
        assertEquals("抱歉，该账号已注销，\n如有疑问请联系客服",
                ((TextView) notice.findViewById(android.R.id.message)).getText().toString());
        // A cancelled account is refused outright: only the notice is shown and no screen is
        // started.
        assertNull(shadowOf(cancelled).getNextStartedActivity());
    }

    @Test
    public void aCoveredLoginScreenWarnsAndItsCheckEnds() {
        // A different process listed as foreground through the ActivityManager shadow makes the
        // paused login screen count as covered.
        ActivityManager.RunningAppProcessInfo other = new ActivityManager.RunningAppProcessInfo(
                "com.example.other", 2, new String[]{"com.example.other"});
        other.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class))
                .setProcesses(Collections.singletonList(other));
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        // Pausing starts the cover check, which ends in the warning toast awaited below.
        login.pause();
        assertTrue(Poll.until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith("您的登陆界面被覆盖，请确认登陆环境是否安全")));
        // After four seconds of looper time, no thread may still be running code from a nested or
        // anonymous class of LoginActivity, since their names start with the outer name followed
        // by $.
        shadowOf(Looper.getMainLooper()).idleFor(4, TimeUnit.SECONDS);
        assertTrue(Poll.until(() -> Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream)
                .noneMatch(frame -> frame.getClassName().startsWith(LoginActivity.class.getName() + "$"))));
        login.destroy();
    }

    /** The first view of that type whose text contains part. */
    private static <T extends TextView> T find(View view, Class<T> type, String part) {
        if (type.isInstance(view) && ((TextView) view).getText().toString().contains(part)) {
            return type.cast(view);
        }
        // The loop condition ends at once for any view that is not a ViewGroup.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type, part);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}

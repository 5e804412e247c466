/*
 * Follows the agreement link from the login screen into the web screen, where Robolectric's shadow
 * web view stands in for a real page. The title and the loaded URL must come from the started
 * intent. The progress bar must follow the page's progress and hide when the page finishes. An
 * app-scheme link must open the message screen with its id, while an https link is left to the web
 * view. Back must step through the web history before the screen finishes.
 */
package io.dcloud.H5A74CF18.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import io.dcloud.H5A74CF18.R;
import io.dcloud.H5A74CF18.ui.login.LoginActivity;
import io.dcloud.H5A74CF18.ui.todo.MessageDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import wendu.dsbridge.DWebView;

/** The agreement link opens the web page; a zyb56://car link opens its screen; back walks the history. */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    @Test
    public void appLinkOpensNativeScreenAndBackGoesThroughHistory() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_protocol).performClick();
        // Running the main looper lets any work the click posted run before the started intent is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent start = shadowOf(login).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), start.getComponent().getClassName());

        WebActivity activity = Robolectric.buildActivity(WebActivity.class, start).setup().get();
        assertEquals("货达通用户协议", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
        DWebView webView = activity.findViewById(R.id.public_webView);
        ShadowWebView web = shadowOf(webView);
        String agreement = start.getStringExtra("url");
        // The shadow records loadUrl calls, so this shows that the screen loaded exactly the url
        // extra passed from login.
        assertEquals(agreement, web.getLastLoadedUrl());
        // the page loads: history entry, progress, finish
        web.pushEntryToHistory(agreement);
        // The shadow exposes the clients the screen installed, so the test calls their callbacks
        // directly, as a real page load would.
        WebViewClient client = web.getWebViewClient();
        ProgressBar progress = activity.findViewById(R.id.progress_bar);
        client.onPageStarted(webView, agreement, null);
        web.getWebChromeClient().onProgressChanged(webView, 60);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(60, progress.getProgress());
        client.onPageFinished(webView, agreement);
        assertEquals(View.GONE, progress.getVisibility());

        // True means the screen handled the link itself. The query value id=7 must arrive as the
        // id extra of the message screen.
        assertTrue(client.shouldOverrideUrlLoading(webView, "zyb56://car/message?id=7"));
        Intent message = shadowOf(activity).getNextStartedActivity();
        assertEquals(MessageDetailsActivity.class.getName(), message.getComponent().getClassName());
        assertEquals("7", message.getStringExtra("id"));

        String next = "https://api.freight.example/agreement/privacyPolicy.html";
        // False leaves an ordinary https page to the web view. Pushing it gives two history
        // entries, so the first back press returns to the agreement and the second, with one entry
        // left, finishes the screen.
        assertFalse(client.shouldOverrideUrlLoading(webView, next));
        web.pushEntryToHistory(next);
        activity.onBackPressed();
        assertEquals(agreement, webView.getOriginalUrl());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}

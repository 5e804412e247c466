/*
 * Shows a web page in a DWebView with a toolbar, a progress bar, a JavaScript bridge and edge
 * swipe-back. start passes the title and URL as extras, and onCreate reads them, wires the clients
 * and loads the page. Links with the app's own scheme are handled natively in handleAppUri instead
 * of being loaded. Back presses walk the web history before closing the screen. A local
 * "shareMessage" broadcast is relayed into the page through the bridge from onCreate until
 * onDestroy.
 */
package io.dcloud.H5A74CF18.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper;

import com.baidu.paysdk.ui.WebViewActivity;

import io.dcloud.H5A74CF18.R;
import io.dcloud.H5A74CF18.jsbridge.JsBridgeApi;
import io.dcloud.H5A74CF18.ui.carsource.AddOftenGoTheRouteActivity;
import io.dcloud.H5A74CF18.ui.carsource.AddRouteActivity;
import io.dcloud.H5A74CF18.ui.my.authentication.CompanyCertActivity;
import io.dcloud.H5A74CF18.ui.my.authentication.PerCertActivity;
import io.dcloud.H5A74CF18.ui.my.car.AddCarActivity;
import io.dcloud.H5A74CF18.ui.todo.MessageDetailsActivity;

import wendu.dsbridge.DWebView;

public class WebActivity extends AppCompatActivity implements BGASwipeBackHelper.Delegate {
    String TAG = WebViewActivity.class.getSimpleName();
    private ProgressBar progressBar;
    protected DWebView webView;
    private String title;
    private String url;
    private Toolbar toolbar;
    private TextView toolbarTitle;

    private BGASwipeBackHelper swipeBackHelper;
    private JsBridgeApi jsBridgeApi;


    /**
     * The "title" and "url" extras are read back in onCreate. The slide-in animation here mirrors
     * the slide-out applied in onBackPressed.
     */
    public static void start(Activity context, String title, String url) {
        Intent intent = new Intent();
        intent.setClass(context, WebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The swipe-back helper is built before super.onCreate, as that library expects. Keep it
        // ahead of the layout setup.
        initSwipeBack();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        progressBar = findViewById(R.id.progress_bar);
        // If there is no intent, url stays null, and that null is what loadUrl receives later.
        if (getIntent() != null) {
            url = getIntent().getStringExtra("url");
            title = getIntent().getStringExtra("title");
        }

        toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back_white));
        toolbar.setNavigationOnClickListener(view -> onBackPressed());
        toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarTitle.setText(title);
        webView = findViewById(R.id.public_webView);
        // This is a static switch, so it turns off remote debugging of page content for every
        // WebView in the process, not just this one.
        DWebView.setWebContentsDebuggingEnabled(false);
        jsBridgeApi = new JsBridgeApi();
        // A null namespace exposes the bridge methods to page scripts without a prefix. The same
        // instance later receives share broadcasts in ShareMessageReceiver.
        webView.addJavascriptObject(jsBridgeApi, null);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Titles longer than 10 characters keep their first 10 and get "..." appended. For
                // example, a 12-character title is shown as 10 characters plus the ellipsis.
                // Shorter titles are shown unchanged.
                if (toolbarTitle != null && !TextUtils.isEmpty(title) && title.length()>10) {
                    title = title.substring(0,10).concat("...");
                }
                toolbarTitle.setText(title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The WebView reports progress as 0 to 100, which is written straight to the bar.
                // The bar's visibility is toggled separately by onPageStarted and onPageFinished.
                progressBar.setProgress(newProgress);
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Uri uri = request.getUrl();
                return handleAppUri(uri)?true:super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                return handleAppUri(uri)?true:super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }
        });

        // Loading starts only after both clients are attached, so the first page's title, progress
        // and link callbacks are all seen.
        webView.loadUrl(url);

        // The receiver stays registered for the activity's lifetime and is removed in onDestroy.
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        shareReceiver = new ShareMessageReceiver();
        localBroadcastManager.registerReceiver(shareReceiver, new IntentFilter("shareMessage"));

    }




    /**
     * 识别URI
     */
    private boolean handleAppUri(Uri uri) {
        if(TextUtils.equals("zyb56",uri.getScheme()) && TextUtils.equals("car",uri.getHost())) {
            String path = uri.getPath();
            if(TextUtils.equals("/add/car",path)) {
                Intent intent = new Intent(this, AddCarActivity.class);
                startActivity(intent);
            }
            else if(TextUtils.equals("/company/cert",path)) {
                Intent intent = new Intent(this, CompanyCertActivity.class);
                startActivity(intent);
            }
            else if(TextUtils.equals("/per/cert",path)) {
                Intent intent = new Intent(this, PerCertActivity.class);
                startActivity(intent);
            }
            else if(TextUtils.equals("/add/route",path)) {
                Intent intent = new Intent(this, AddRouteActivity.class);
                startActivity(intent);
            }
            else if(TextUtils.equals("/add/road",path)) {
                Intent intent = new Intent(this, AddOftenGoTheRouteActivity.class);
                startActivity(intent);
            }
            else if(TextUtils.equals("/message",path)) {
                Intent intent = new Intent(this, MessageDetailsActivity.class);
                // getQueryParameter yields null when the URI has no id, so the extra is then null.
                intent.putExtra("id",uri.getQueryParameter("id"));
                startActivity(intent);
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        //点击系统的物理返回键时执行
        if (keyCode == KeyEvent.KEYCODE_BACK){
            onBackPressed();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * 点击系统自带的后退时，及页面中的后退都跳转到上个页面
     */
    @Override
    public void onBackPressed() {
        // The page's own history is used first, and the activity closes only when there is nothing
        // to go back to. The reverse slide animation is applied in both cases.
        if (webView.canGoBack()) {
            webView.goBack();
        }else{
            super.onBackPressed();
        }
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    @Override
    protected void onPause() {
        // The WebView is paused and resumed with the activity, so page timers and media follow the
        // screen's visibility.
        webView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        webView.onResume();
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed and the share receiver is unregistered here, ending the
        // registrations made in onCreate.
        if (webView != null) {
            webView.destroy();
        }
        if(shareReceiver!=null) {
            localBroadcastManager.unregisterReceiver(shareReceiver);
        }
    }

    /**
     * Only drags from the left edge are tracked. The screen closes once it is dragged past 0.3 of
     * its width, and a shadow fades as it slides.
     */
    private void initSwipeBack() {
        swipeBackHelper = new BGASwipeBackHelper(this, this);
        swipeBackHelper.setSwipeBackEnable(true);
        swipeBackHelper.setIsOnlyTrackingLeftEdge(true);
        swipeBackHelper.setIsWeChatStyle(true);
        swipeBackHelper.setShadowResId(R.drawable.bga_sbl_shadow);
        swipeBackHelper.setIsNeedShowShadow(true);
        swipeBackHelper.setIsShadowAlphaGradient(true);
        swipeBackHelper.setSwipeBackThreshold(0.3f);
        swipeBackHelper.setIsNavigationBarOverlap(false);
    }

    @Override
    public boolean isSupportSwipeBack() {
        return true;
    }

    @Override
    public void onSwipeBackLayoutSlide(float moveRate) {

    }

    @Override
    public void onSwipeBackLayoutCancel() {

    }

    @Override
    public void onSwipeBackLayoutExecuted() {
        // When a completed swipe is reported, the helper is asked to close the activity.
        swipeBackHelper.swipeBackward();
    }


    private LocalBroadcastManager localBroadcastManager;
    private ShareMessageReceiver shareReceiver;

    /**
     * Forwards the broadcast's "data" string extra to the bridge's share handler. It does nothing
     * if the bridge has not been created yet.
     */
    private class ShareMessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if("shareMessage".equals(intent.getAction())) {
                if(jsBridgeApi!=null) {
                    jsBridgeApi.getShareHandler().send(intent.getStringExtra("data"));
                }
            }
        }
    }

}

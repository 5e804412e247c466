/*
 * Lets the page register a callback for share results through onShare, which native code later
 * completes with a result string through the ShareHandler.
 */
package io.dcloud.H5A74CF18.jsbridge;

import android.webkit.JavascriptInterface;

import wendu.dsbridge.CompletionHandler;

/**
 * 网页可调用的原生方法
 */
public class JsBridgeApi {
    private final ShareHandler shareHandler = new ShareHandler();

    /**
     * 网页注册分享结果回调
     */
    @JavascriptInterface
    public void onShare(Object args, CompletionHandler<String> handler) {
        // Only the latest handler is kept and args is not read; a send before any registration
        // does nothing.
        shareHandler.handler = handler;
    }

    public ShareHandler getShareHandler() {
        return shareHandler;
    }

    public static class ShareHandler {
        private CompletionHandler<String> handler;

        public void send(String data) {
            if (handler != null) handler.complete(data);
        }
    }
}

package io.dcloud.H5A74CF18.wxapi;

import android.content.Context;
import android.content.Intent;

/**
 * Shares goods and orders as a web link. The WeChat SDK is not available, so the link goes out
 * through the system share sheet, where WeChat is one of the targets.
 */
public final class WeChatShareHelper {
    /**
     * Null until init runs. Sharing before init throws.
     */
    private static Context context;

    private WeChatShareHelper() {
    }

    public static void init(Context ctx, String appId) {
        // Only the application context is kept, so no activity is held.
        context = ctx.getApplicationContext();
    }

    public static void shareGoods(int scene, String imageUrl, String url, String title, String description) {
        share("分享货源", url, title, description);
    }

    public static void shareOrder(int scene, String imageUrl, String url, String title, String description) {
        share("分享运单", url, title, description);
    }

    private static void share(String chooserTitle, String url, String title, String description) {
        // One plain-text message with the title, description and URL on separate lines. The title
        // also goes in the subject.
        Intent send = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, title)
                .putExtra(Intent.EXTRA_TEXT, title + "\n" + description + "\n" + url);
        // NEW_TASK is required because the chooser is started from an application context, not an
        // activity.
        context.startActivity(Intent.createChooser(send, chooserTitle).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}

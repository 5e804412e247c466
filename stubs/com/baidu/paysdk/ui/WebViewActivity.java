// Stand-in for the Baidu pay SDK's web screen; the app only reads its class name.
package com.baidu.paysdk.ui;

import android.app.Activity;

public class WebViewActivity extends Activity {
}

// Stand-in for the XG push SDK's registration result; the app reads none of its fields.
package com.tencent.android.tpush;

public class XGPushRegisterResult {
}

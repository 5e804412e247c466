// Stand-in for a Meizu push SDK status; the app reads none of its fields.
package com.meizu.cloud.pushsdk.platform.message;

public class PushSwitchStatus {
}

/*
 * Broadcasts are limited to the app's package, and the main looper is idled after each send, so
 * manifest receivers finish before the assertions. The tests cover XG shown and clicked actions
 * and the Mi register command. For the command, the private regId field is read by reflection.
 * Meizu and new-order intents are checked only by resolving them against the manifest.
 */
package io.dcloud.H5A74CF18.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import io.dcloud.H5A74CF18.bean.litepal.XGNotification;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The push receivers, registered in the manifest, handle the broadcasts their SDKs send. */
@RunWith(RobolectricTestRunner.class)
public class PushReceiversTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private void send(Intent intent) {
        // setPackage keeps delivery to this app's receivers; Robolectric queues onReceive on the
        // main looper, so idle runs it before returning.
        app.sendBroadcast(intent.setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void xgShownNotificationIsSavedAndAClickClearsNotifications() {
        send(new Intent("com.tencent.android.tpush.action.SHOWED").putExtra("msgId", 7L)
                .putExtra("title", "新货源").putExtra("content", "上海到杭州"));
        // One XGNotification row after one shown broadcast.
        assertEquals(1, DataSupport.findAll(XGNotification.class).size());

        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // Posts a notification first, so the click broadcast can be seen to clear it.
        manager.notify(1, new Notification());
        send(new Intent("com.tencent.android.tpush.action.CLICKED").putExtra("actionType", 0L));
        assertEquals(0, shadowOf(manager).size());
    }

    @Test
    public void miRegistrationIdIsKeptOnlyWhenTheCommandSucceeded() throws Exception {
        MiMessageReceiver receiver = new MiMessageReceiver();
        // Registered at runtime so the test holds the receiver instance whose regId field it
        // reads.
        app.registerReceiver(receiver, new IntentFilter("com.xiaomi.mipush.action.COMMAND"));
        Field regId = MiMessageReceiver.class.getDeclaredField("regId");
        regId.setAccessible(true);

        send(command("reg-1", 0L));
        assertEquals("reg-1", regId.get(receiver));
        // A non-zero result code leaves regId at the value from the earlier successful command.
        send(command("reg-2", 70000001L));
        assertEquals("reg-1", regId.get(receiver));
    }

    private static Intent command(String id, long resultCode) {
        // The registration id is the only command argument.
        return new Intent("com.xiaomi.mipush.action.COMMAND").putExtra("command", "register")
                .putStringArrayListExtra("commandArguments", new ArrayList<>(Arrays.asList(id)))
                .putExtra("resultCode", resultCode);
    }

    @Test
    public void meizuAndNewOrderActionsReachTheirReceivers() {
        assertTrue(receivers(new Intent("com.meizu.cloud.pushsdk.action.MESSAGE")).contains(MzReceiver.class.getName()));
        assertTrue(receivers(new Intent("io.dcloud.H5A74CF18.action.newOrder")).contains(MyReceiver.class.getName()));
    }

    private List<String> receivers(Intent intent) {
        List<String> names = new ArrayList<>();
        // Resolves the intent against manifest-declared receivers and collects their class names.
        app.getPackageManager().queryBroadcastReceivers(intent.setPackage(app.getPackageName()), 0)
                .forEach(info -> names.add(info.activityInfo.name));
        return names;
    }
}

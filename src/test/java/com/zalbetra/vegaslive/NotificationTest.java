/*
 * Checks FCMService and the notification calls. A delivered message becomes a notification on the
 * app's channel that opens VegasLive. A new token becomes the push device token. Notification
 * permission and settings reach native code. deliver starts the service with a message intent and
 * returns the newest posted notification, so each check reads the result of its own delivery.
 */
package com.zalbetra.vegaslive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.provider.Settings;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.zalbetra.vegaslive.common.NativeApiUtil;
import com.zalbetra.vegaslive.common.SystemStatus;
import com.zalbetra.vegaslive.fcm.FCMService;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private Notification deliver(Intent message) {
        // The service is created and given the intent through startCommand, so its message
        // handling runs on this intent.
        Robolectric.buildService(FCMService.class, message).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        // This fails with an index error if the service posted nothing.
        Notification last = posted.get(posted.size() - 1);
        assertEquals("VLS_ALL_2021", last.getChannelId());
        return last;
    }

    private static String text(Notification notification, String key) {
        // String.valueOf turns a missing extra into "null", so an absent title fails the
        // comparison instead of throwing.
        return String.valueOf(notification.extras.getCharSequence(key));
    }

    @Test
    public void aDeliveredMessageBecomesANotificationThatOpensTheGame() {
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        // The test first proves the manifest routes the messaging event for this package to
        // FCMService.
        ResolveInfo service = app.getPackageManager().resolveService(event, 0);
        assertEquals(FCMService.class.getName(), service.serviceInfo.name);

        Notification notification = deliver(event.putExtra("title", "Jackpot").putExtra("message", "Spin now"));

        assertEquals("Jackpot", text(notification, Notification.EXTRA_TITLE));
        assertEquals("Spin now", text(notification, Notification.EXTRA_TEXT));
        // Tapping the notification sends its content intent, whose saved intent opens VegasLive.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(VegasLive.class.getName(), tap.getComponent().getClassName());
    }

    @Test
    public void titleAndTextFallBackToTheNotificationPayloadThenTheDefaults() {
        // Without title and message extras, the gcm.notification title and body are used.
        Notification fromPayload = deliver(new Intent().putExtra("other", "x")
                .putExtra("gcm.notification.title", "Bonus").putExtra("gcm.notification.body", "Free coins"));
        assertEquals("Bonus", text(fromPayload, Notification.EXTRA_TITLE));
        assertEquals("Free coins", text(fromPayload, Notification.EXTRA_TEXT));

        // An empty title counts as missing, and with no payload either, the title and text both
        // fall back to fixed defaults.
        Notification defaults = deliver(new Intent().putExtra("title", ""));
        assertEquals("Vegas Live Slots", text(defaults, Notification.EXTRA_TITLE));
        assertEquals("All slots are ready For you.", text(defaults, Notification.EXTRA_TEXT));
    }

    @Test
    public void aNewTokenIsTheDeviceToken() {
        Intent newToken = new Intent(FirebaseMessagingService.ACTION_NEW_TOKEN).putExtra("token", "token-2");
        // A new-token intent carrying "token-2" replaces the push device token that SystemStatus
        // returns.
        Robolectric.buildService(FCMService.class, newToken).create().startCommand(0, 1);

        assertEquals("token-2", SystemStatus.getPushDeviceToken());
    }

    @Test
    public void aGrantReachesNativeCodeAndADenialDoesNot() {
        VegasLive activity = NativeCalls.launch();
        ShadowActivity shadow = shadowOf(activity);

        // The request is denied first and then granted; only the grant is passed to native code,
        // as setting 1.
        for (int result : new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED}) {
            VegasLive.requestNotificationPermission();
            ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
            assertEquals(Arrays.asList(Manifest.permission.POST_NOTIFICATIONS), Arrays.asList(request.requestedPermissions));
            // The result goes straight to the activity with the request code the activity chose,
            // skipping the system dialog.
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {result});
            NativeCalls.idle(0);
        }
        assertEquals(Arrays.asList("onNotificationAuthGrant 1"), NativeCalls.take());

        // Once granted, a request only logs.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        ShadowActivity.PermissionsRequest last = shadow.getLastRequestedPermission();
        VegasLive.requestNotificationPermission();
        // Once the permission is granted, asking again starts no new request, so the last request
        // is still the same object.
        assertSame(last, shadow.getLastRequestedPermission());
    }

    @Test
    public void authStatusFollowsTheSettingAndOpenAppSettingsShowsThisApp() {
        VegasLive activity = NativeCalls.launch();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        shadowOf(manager).setNotificationsEnabled(false);
        // The status is 0 while notifications are disabled and 1 once they are enabled.
        assertEquals(0, NativeApiUtil.getNotificationAuthStatus());
        shadowOf(manager).setNotificationsEnabled(true);
        assertEquals(1, NativeApiUtil.getNotificationAuthStatus());
        assertTrue(NativeApiUtil.isPushOn());

        NativeApiUtil.openAppSettings();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings screen is opened for this package through a package: URI.
        assertEquals("package:com.zalbetra.vegaslive", settings.getDataString());
    }
}

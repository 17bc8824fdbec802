/*
 * Checks what a launch of VegasLive as task root sets up: the main activity reference, sensor
 * landscape, keep-screen-on, the notification channel, the push token, billing, the permission
 * launcher and single touch. A second instance that is not the task root must leave the main
 * activity reference as it was.
 */
package com.zalbetra.vegaslive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.WindowManager;

import com.google.firebase.messaging.FirebaseMessaging;
import com.zalbetra.vegaslive.common.Global;
import com.zalbetra.vegaslive.common.SystemStatus;
import com.zalbetra.vegaslive.helper.billing.BillingHelper;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launchSetsUpTheTaskRoot() {
        VegasLive activity = NativeCalls.launch();

        assertSame(activity, Global.GetMainActivity());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // This channel id is the same one that delivered notifications are posted on.
        assertNotNull(notifications.getNotificationChannel("VLS_ALL_2021"));
        // The push token is the messaging token read during launch, and it must not be empty.
        assertEquals(FirebaseMessaging.getInstance().getToken().getResult(), SystemStatus.getPushDeviceToken());
        assertFalse(SystemStatus.getPushDeviceToken().isEmpty());
        assertTrue(BillingHelper.IsInited());
        assertNotNull(VegasLive.m_RequestPermissionLauncher);
        assertFalse(Cocos2dxGLSurfaceView.getInstance().isMultipleTouchEnabled());

        // An instance started on top of the task leaves the main activity as it was.
        ActivityController<VegasLive> top = Robolectric.buildActivity(VegasLive.class, NativeCalls.launcherIntent());
        // The flag is set before setup so that it already holds while the activity is being
        // created.
        shadowOf(top.get()).setIsTaskRoot(false);
        top.setup();

        assertSame(activity, Global.GetMainActivity());
    }
}

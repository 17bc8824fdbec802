/*
 * Checks NativeApiUtil and SystemStatus on a launched VegasLive: orientation control, rotation
 * codes, vibration pulses, the showInAppReview flow, and device and app facts. The orientation
 * calls act on the activity directly and can be read back at once, while Global's UI-thread setter
 * and the rating flow need the main looper idled. Some facts are kept after the first read, so the
 * test changes the setting afterwards to show that the kept value wins.
 */
package com.zalbetra.vegaslive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.Signature;
import android.os.Build;
import android.os.VibrationEffect;
import android.provider.Settings;
import android.view.Surface;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.zalbetra.vegaslive.common.Global;
import com.zalbetra.vegaslive.common.NativeApiUtil;
import com.zalbetra.vegaslive.common.SystemStatus;

import java.security.MessageDigest;
import java.util.Base64;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DeviceTest {

    @Test
    public void orientationCanBeChangedAndPinned() {
        VegasLive activity = NativeCalls.launch();

        NativeApiUtil.changeToPortrait();
        // Turning auto-rotate off pins the portrait just requested; turning it back on returns to
        // sensor landscape, not to portrait.
        NativeApiUtil.setAutoRotate(false);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        NativeApiUtil.setAutoRotate(true);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        NativeApiUtil.changeToPortrait();
        // The later call wins: portrait followed by landscape ends in sensor landscape.
        NativeApiUtil.changeToLandscape();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());

        // Global posts the change to the UI thread, so it shows only after idling.
        Global.setOrientationOnUIThread(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
        NativeCalls.idle(0);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT, activity.getRequestedOrientation());
    }

    @Test
    public void rotationsMapToOrientationCodes() {
        VegasLive activity = NativeCalls.launch();
        int[] rotations = {Surface.ROTATION_0, Surface.ROTATION_90, Surface.ROTATION_180, Surface.ROTATION_270};

        // These are the expected codes for rotations 0, 90, 180 and 270. A portrait request gives
        // a different code for each rotation, while a landscape request gives 4 for the first two
        // and 3 for the last two.
        int[] portrait = {1, 4, 2, 3};
        int[] landscape = {4, 4, 3, 3};
        for (int i = 0; i < rotations.length; i++) {
            shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(rotations[i]);
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            assertEquals(portrait[i], NativeApiUtil.getOrientation());
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            assertEquals(landscape[i], NativeApiUtil.getOrientation());
        }
    }

    @Test
    public void vibrateLevelsGivePulses() {
        NativeCalls.launch();
        // Level 0 is a 100 ms pulse at default amplitude; levels 1 to 4 are 6 ms pulses whose
        // amplitude rises from 160 to 255.
        VibrationEffect[] pulses = {
                VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE),
                VibrationEffect.createOneShot(6, 160), VibrationEffect.createOneShot(6, 190),
                VibrationEffect.createOneShot(6, 220), VibrationEffect.createOneShot(6, 255)};

        for (int level = 0; level < pulses.length; level++) {
            NativeApiUtil.vibrate(level);
            // The vibrator shadow keeps the segments of the last vibration, so the expected effect
            // is reduced to its segments in the same way before comparing.
            List<Object> expected = ReflectionHelpers.callInstanceMethod(pulses[level], "getSegments");
            assertEquals(expected, ReflectionHelpers.getStaticField(ShadowVibrator.class, "vibrationEffectSegments"));
        }
    }

    @Test
    public void inAppReviewLaunchesTheFlow() {
        NativeCalls.launch();
        assertTrue(NativeApiUtil.canShowInAppReview());

        NativeApiUtil.showInAppReview();
        NativeCalls.idle(0);

        // The started flow is seen only through one log entry under the ReviewManager tag.
        assertEquals(1, ShadowLog.getLogsForTag("ReviewManager").size());
    }

    @Test
    public void deviceAndAppFacts() throws Exception {
        VegasLive activity = NativeCalls.launch();

        assertEquals("1.4.45", SystemStatus.getAppVersion());
        assertEquals("6747", SystemStatus.getAppVersionCode());
        assertEquals("com.zalbetra.vegaslive", SystemStatus.getPackageName());
        assertTrue(SystemStatus.getDeviceModel().startsWith(Build.MODEL + "/"));
        assertEquals("en", SystemStatus.GetDeviceLanguage());
        assertEquals("en_US", NativeApiUtil.getLocale());
        assertEquals(35, NativeApiUtil.getAndroidTarget());
        assertFalse(SystemStatus.hasCutoutArea());

        // With no signatures on the package, the hash key is empty. Once one certificate is set,
        // the key becomes the Base64 SHA-1 of its bytes, with no line end, since java.util.Base64
        // adds none.
        assertEquals("", SystemStatus.getAndroidHashKey());
        byte[] certificate = {1, 2, 3, 4};
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .signatures = new Signature[] {new Signature(certificate)};
        String sha1 = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1").digest(certificate));
        assertEquals(sha1, SystemStatus.getAndroidHashKey());

        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "android-1");
        // The first ANDROID_ID read is kept, so changing the setting afterwards still returns
        // android-1.
        assertEquals("android-1", SystemStatus.getDeviceID());
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "android-2");
        assertEquals("android-1", SystemStatus.getDeviceID());
        // Storing an empty id under the deviceid preference makes the next read build a random id
        // ending in R, which later reads return unchanged.
        activity.getSharedPreferences("com.zalbetra.deviceid", Context.MODE_PRIVATE).edit().putString("deviceid", "").commit();
        String random = SystemStatus.getDeviceID();
        assertTrue(random.endsWith("R"));
        assertEquals(random, SystemStatus.getDeviceID());

        String advertisingId = AdvertisingIdClient.getAdvertisingIdInfo(activity).getId();
        // The advertising id arrives asynchronously, so the test polls up to 200 times at 10 ms
        // each, idling the main looper every time, before comparing.
        for (int tries = 0; tries < 200 && SystemStatus.getAdvertiseID().isEmpty(); tries++) {
            Thread.sleep(10);
            NativeCalls.idle(0);
        }
        assertEquals(advertisingId, SystemStatus.getAdvertiseID());
        assertNotEquals("", advertisingId);
    }
}

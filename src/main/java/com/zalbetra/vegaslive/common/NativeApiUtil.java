/*
 * Static bridge between native game code and Android. It keeps a stack of pending deep-link
 * strings, reports device and notification state, changes orientation, vibrates, and opens the
 * review and settings screens. Methods that touch the activity go through Global.GetMainActivity,
 * so VegasLive must have registered itself first. The two Invoker classes wrap native callbacks as
 * Runnables, so Java code can hand them to IQueueableActivity.Queue for the GL thread.
 */
package com.zalbetra.vegaslive.common;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import androidx.core.app.NotificationManagerCompat;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import java.util.ArrayList;
import java.util.Locale;

public class NativeApiUtil {
    /**
     * Used as a stack: pushShareKey appends and popDeepLinkKey removes from the end, so the newest
     * link comes out first.
     */
    public static ArrayList<String> deeplinkList = new ArrayList<String>();

    /**
     * Null and empty strings are ignored.
     */
    public static void pushShareKey(String sharekey) {
        if (sharekey != null && sharekey.length() != 0) {
            deeplinkList.add(sharekey);
        }
    }

    /**
     * With pushes a then b, successive calls return b, then a, then "".
     */
    public static String popDeepLinkKey() {
        String key = "";
        if (deeplinkList.size() > 0) {
            key = deeplinkList.get(deeplinkList.size() - 1);
            deeplinkList.remove(deeplinkList.size() - 1);
        }
        return key;
    }

    public static int deeplinkTotal() {
        return deeplinkList.size();
    }

    public static int getAndroidTarget() {
        return android.os.Build.VERSION.SDK_INT;
    }

    public static String getLocale() {
        return Locale.getDefault().toString();
    }

    public static void changeToLandscape() {
        Global.GetMainActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    public static void changeToPortrait() {
        Global.GetMainActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * With active true, SENSOR_LANDSCAPE lets the sensor pick either landscape side. With false,
     * the current position from getOrientation is locked: 1 portrait, 2 reverse portrait, 3
     * reverse landscape, 4 landscape.
     */
    public static void setAutoRotate(boolean active) {
        if (active) {
            Global.GetMainActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            int prevOrientation = getOrientation();
            Log.i("NativeApiUtil", "setAutoRotate prev orientation " + prevOrientation);
            if (prevOrientation == 1) {
                Global.GetMainActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else if (prevOrientation == 2) {
                Global.GetMainActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
            } else if (prevOrientation == 3) {
                Global.GetMainActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
            } else if (prevOrientation == 4) {
                Global.GetMainActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }
    }

    // Maps the display rotation to the 1..4 orientation codes used by setAutoRotate.
    public static int getOrientation() {
        // Returned when the display is null or a lookup throws, so a failure reads as landscape
        // code 4.
        int id = 4;
        try {
            WindowManager windowManager = (WindowManager) Global.GetMainActivity().getSystemService(Context.WINDOW_SERVICE);

            Display display =  windowManager.getDefaultDisplay();

            if (display != null) {

                int rotation  = display.getRotation();

                int requestedOrientation = Global.GetMainActivity().getRequestedOrientation();
                boolean isLandscapeOrientation = false;
                // The landscape table is used only for rotation 0 or 180 with a landscape
                // orientation requested; rotations 90 and 270 always use the other table. Example:
                // rotation 0 with SENSOR_LANDSCAPE gives 4, rotation 90 gives 4, and rotation 0
                // with a portrait request gives 1.
                if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) {
                    isLandscapeOrientation = requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE || requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
                }

                if (isLandscapeOrientation) {
                    if (rotation == Surface.ROTATION_0) {
                        id = 4;
                    } else if (rotation == Surface.ROTATION_180) {
                        id = 3;
                    } else if (rotation == Surface.ROTATION_270) {
                        id = 2;
                    } else if (rotation == Surface.ROTATION_90) {
                        id = 1;
                    }
                } else {
                    if (rotation == Surface.ROTATION_0) {
                        id = 1;
                    } else if (rotation == Surface.ROTATION_180) {
                        id = 2;
                    } else if (rotation == Surface.ROTATION_270) {
                        id = 3;
                    } else if (rotation == Surface.ROTATION_90) {
                        id = 4;
                    }
                }
            }

        } catch(Exception ex) {
            Log.d("vegaslive", "setAutoRotate : " + ex.toString());
        }

        return id;
    }

    /**
     * On API 26 and later, levels 1 to 4 give a 6 ms pulse at amplitude 160, 190, 220 and 255, and
     * level 0 gives 100 ms at default amplitude. Before API 26 only level 0 vibrates; other levels
     * do nothing. Exceptions are logged with the level only.
     */
    public static void vibrate(int level) {
        try {
            Vibrator v = (Vibrator) Global.GetMainActivity().getSystemService(Context.VIBRATOR_SERVICE);
            if (v.hasVibrator() == false) return;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                if (level == 1) {
                    v.vibrate(VibrationEffect.createOneShot(6, 160));
                } else if (level == 2) {
                    v.vibrate(VibrationEffect.createOneShot(6, 190));
                } else if (level == 3) {
                    v.vibrate(VibrationEffect.createOneShot(6, 220));
                } else if (level == 4) {
                    v.vibrate(VibrationEffect.createOneShot(6, 255));
                } else if (level == 0) {
                    v.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE));
                }
            } else {
                if (level == 0) {
                    v.vibrate(100);
                }
            }
        } catch(Exception ex) {
            Log.d("vegaslive", "vibrate :" + String.valueOf(level));
        }
    }

    /**
     * Implemented in native code; SendDeepLinkEventInvoker calls it when run.
     */
    private static native void sendDeepLinkEvent();

    public static class SendDeepLinkEventInvoker implements Runnable {
        @Override
        public void run() {
            sendDeepLinkEvent();
        }
    }

    /**
     * The Play in-app review flow requires API 21 or later.
     */
    public static boolean canShowInAppReview() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Requests ReviewInfo first and launches the flow only if that succeeds. The launch result is
     * ignored, because the API does not say whether the user left a review.
     */
    public static void showInAppReview() {
        ReviewManager manager = ReviewManagerFactory.create(Global.GetMainActivity());
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                ReviewInfo reviewInfo = task.getResult();
                if (reviewInfo != null) {
                    Log.i("NativeApiUtil", "showInAppReview launchReviewFlow");
                    Task<Void> flow = manager.launchReviewFlow(Global.GetMainActivity(), reviewInfo);
                    flow.addOnCompleteListener(task2 -> {
                    });
                }
            } else {
                Log.i("NativeApiUtil", "showInAppReview: " + (task.getException()!=null?task.getException().toString():"failed"));
            }
        });
    }

    private static native void onNotificationAuthGrant(int setting);

    /**
     * Carries one int to native code; VegasLive queues it with 1 when the user grants
     * POST_NOTIFICATIONS.
     */
    public static class onNotificationAuthGrantInvoker implements Runnable {
        int _value;

        public onNotificationAuthGrantInvoker(int value) {
            _value = value;
        }

        @Override
        public void run() {
            onNotificationAuthGrant(_value);
        }
    }

    /**
     * Returns 1 when notifications are enabled for the app and 0 otherwise; on API 33 and later
     * this also reflects the POST_NOTIFICATIONS grant.
     */
    public static int getNotificationAuthStatus() {
        if (isPushOn() == false) {
            return 0;
        }
        return 1;
    }

    public static boolean isPushOn() {
        return NotificationManagerCompat.from(Global.GetMainActivity()).areNotificationsEnabled();
    }

    /**
     * Opens this app's system details page, using a package: URI built from
     * SystemStatus.getPackageName.
     */
    public static void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", SystemStatus.getPackageName(), null));
        Global.GetMainActivity().startActivity(intent);
    }
}

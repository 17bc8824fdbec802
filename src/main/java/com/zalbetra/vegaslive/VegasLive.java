/*
 * Hosts the Cocos2d-x game as the app's main activity. When it is the task root, it sets
 * orientation and window flags, registers itself in Global, and starts analytics, Facebook,
 * AppsFlyer, billing, Firebase messaging and the notification-permission launcher. Deep links from
 * the launch intent, from onNewIntent and from Facebook deferred app links are pushed into
 * NativeApiUtil's list and announced to native code. Each announcement queues a
 * SendDeepLinkEventInvoker on the GL thread through Queue. QueueUITask and ExecuteUITasks form a
 * second queue that runs tasks on the main thread through _queue_handler. Firebase starts after
 * 1000 ms and the FCM token fetch after 2000 ms, so the fetch follows initialisation.
 */
package com.zalbetra.vegaslive;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.WindowManager;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.multidex.MultiDex;

import com.appsflyer.AppsFlyerLib;
import com.facebook.FacebookSdk;
import com.facebook.applinks.AppLinkData;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.zalbetra.vegaslive.common.Global;
import com.zalbetra.vegaslive.common.IQueueableActivity;
import com.zalbetra.vegaslive.common.NativeApiUtil;
import com.zalbetra.vegaslive.common.SystemStatus;
import com.zalbetra.vegaslive.fcm.FCMService;
import com.zalbetra.vegaslive.helper.billing.BillingHelper;
import com.zalbetra.vegaslive.helper.fb.FacebookHelper;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class VegasLive extends Cocos2dxActivity implements IQueueableActivity {

    public static final String TAG             = "VegasLive";
    /**
     * Counts FCM token fetch attempts; setFcmToken schedules a new attempt only while this is
     * below 3, so at most three fetches are made per activity instance.
     */
    private int                 fcmTokenTrialCount = 0;

    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Static, so all instances share one queue; LinkedBlockingQueue lets other threads add tasks
     * while the main thread drains it.
     */
    private static Queue<Runnable> _queued_tasks = new LinkedBlockingQueue<Runnable>();

    /**
     * Built with no Looper argument, so it is bound to the thread constructing the activity. Every
     * message drains the whole queue, whatever its delay, so a delayed task can run early when
     * another task's message arrives first.
     */
    Handler _queue_handler = new Handler() {
        public void handleMessage(Message msg) {
            ExecuteUITasks();
        }
    };



    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Orientation is requested before super.onCreate so the Cocos2d-x surface is created in
        // landscape; only the root instance forces it.
        if (this.isTaskRoot() == true) {
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                Log.d(TAG, "Orientation change to SensorLandscape");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        }
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        String action = intent.getAction();
        Uri data = intent.getData();

        // Instances that are not the task root skip all one-time setup and only forward the
        // intent's deep link below.
        if (this.isTaskRoot() == true) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            // Must happen before fetchAdvertiseID and the delayed Firebase task, which read the
            // activity back through Global.
            Global.SetMainActivity(this);

            Global.SavedInstanceState = savedInstanceState;

            SystemStatus.fetchAdvertiseID();

            // From API 28, SHORT_EDGES lets the window draw into the display cutout;
            // SystemStatus.hasCutoutArea reports whether one exists.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.layoutInDisplayCutoutMode =
                        WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                getWindow().setAttributes(lp);
            }

            this.mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

            if (!FacebookSdk.isInitialized()) {
                FacebookSdk.sdkInitialize(this);
            }

            FacebookSdk.setAutoInitEnabled(true);
            FacebookSdk.fullyInitialize();
            FacebookSdk.setAutoLogAppEventsEnabled(true);
            FacebookSdk.setAdvertiserIDCollectionEnabled(true);

            GooglePlayGamesHelper.init();
            AppsFlyerLib.getInstance().init("YOUR_APPSFLYER_DEV_KEY", null, this.getApplication());
            AppsFlyerLib.getInstance().start(this.getApplication());

            Log.d(TAG, " fb sdk version => " + FacebookSdk.getSdkVersion());

            Log.d(TAG, SystemStatus.m_PushRegId);

            BillingHelper.StartUp(this,
                    "YOUR_BILLING_PUBLIC_KEY");


            // A null appLinkData means there is no deferred link and nothing is pushed; otherwise
            // the target URI is handled like any other deep link.
            AppLinkData.fetchDeferredAppLinkData(
                    this,
                    new AppLinkData.CompletionHandler() {
                        @Override
                        public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
                            if (appLinkData != null) {
                                NativeApiUtil.pushShareKey(appLinkData.getTargetUri().toString());
                                VegasLive.this.Queue(new NativeApiUtil.SendDeepLinkEventInvoker());
                            }
                        }
                    });

            // Runs 1000 ms later on the main looper; a failure is logged and sent through
            // SendEvent instead of being thrown.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        FirebaseApp.initializeApp(Global.GetMainActivity());
                        FCMService.createChannel(Global.GetMainActivity());
                    } catch (Exception e) {
                        SendEvent.SendCrashlyticsLog(
                                "firebase init failed : " + e.toString());
                        Log.i(TAG, "firebase init failed : " + e.toString());
                    }
                }
            }, 1000);

            // Its first attempt is posted 2000 ms out, so it runs after the Firebase task above on
            // the same looper.
            setFcmToken();

            if (this.getGLSurfaceView() != null) {
                this.getGLSurfaceView().setMultipleTouchEnabled(false);
            }

            // registerForActivityResult must be called before the activity is started, so the
            // launcher is created here and kept in a static field for
            // requestNotificationPermission.
            m_RequestPermissionLauncher =
                    registerForActivityResult(
                            new ActivityResultContracts.RequestPermission(),
                            isGranted -> {
                                if (isGranted) {
                                    Log.i(TAG, "POST_NOTIFICATIONS granted by user");
                                    this.Queue(
                                            new NativeApiUtil.onNotificationAuthGrantInvoker(1));
                                } else {
                                    Log.i(TAG, "POST_NOTIFICATIONS denied by user");
                                }
                            });
        }

        // Runs for every instance; a deep link is forwarded only when both the action and the data
        // are non-null.
        if (action != null) {
            if (data != null) {
                NativeApiUtil.pushShareKey(data.toString());
                Queue(new NativeApiUtil.SendDeepLinkEventInvoker());
            }
        }
    }

    /**
     * Null until a task-root VegasLive has run onCreate; while it is null,
     * requestNotificationPermission does nothing.
     */
    public static ActivityResultLauncher<String> m_RequestPermissionLauncher;

    /**
     * Only API 33 and later needs the runtime POST_NOTIFICATIONS grant. Below that, or when
     * already granted, nothing is launched; the user's answer arrives in the callback registered
     * in onCreate.
     */
    public static void requestNotificationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            int state =
                    ContextCompat.checkSelfPermission(
                            Global.GetMainActivity(), Manifest.permission.POST_NOTIFICATIONS);
            if (state == PackageManager.PERMISSION_GRANTED) {
                Log.i(TAG, "POST_NOTIFICATIONS granted");
            } else if (m_RequestPermissionLauncher != null) {
                m_RequestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
            }
        }
    }

    /**
     * Each call increments the counter, and only calls one to three post a fetch 2000 ms later. A
     * failed task or a thrown exception calls back into this method, so with repeated failures
     * fetches run roughly 2 s apart and the fourth call does nothing.
     */
    protected void setFcmToken() {
        if (fcmTokenTrialCount++ < 3) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
                            @Override
                            public void onComplete(Task<String> task) {
                                if (!task.isSuccessful()) {
                                    Log.w(TAG, "Fetching FCM registration token failed", task.getException());
                                    setFcmToken();
                                    return;
                                }

                                String token = task.getResult();

                                Log.i(TAG, "fcm token : " + token);

                                // Stored in SystemStatus, whose getPushDeviceToken returns it.
                                SystemStatus.m_PushRegId = token;
                            }
                        });
                    } catch (Exception ex) {
                        Log.w(TAG, "Fetching FCM registration token failed " , ex);
                        setFcmToken();
                    }
                }
            }, 2000);
        }
    }

    /**
     * Delivers deep links to an already running instance; unlike onCreate, any non-null data is
     * forwarded even when the action is null.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        if(intent == null) {
            return;
        }
        String action = intent.getAction();
        Uri data = intent.getData();
        if (data != null) {
            String deepLink = data.toString();
            Log.i(TAG, "onNewIntent deeplink: " + action + " data: " + deepLink);
            NativeApiUtil.pushShareKey(deepLink);
            Queue(new NativeApiUtil.SendDeepLinkEventInvoker());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to FacebookHelper after the base class has handled it.
        FacebookHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Loads secondary dex files on devices without built-in multidex support; it must run
        // here, before any class from those files is loaded.
        MultiDex.install(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // FacebookHelper writes into outState before the base class saves it.
        FacebookHelper.OnSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void QueueUITask(Runnable r) {
        QueueUITask(r, 0);
    }

    @Override
    public void QueueUITask(Runnable r, long delayMillis) {
        _queued_tasks.add(r);
        _queue_handler.sendEmptyMessageDelayed(0, delayMillis);
    }

    @Override
    public void ExecuteUITasks() {
        while (true) {
            Runnable r = _queued_tasks.poll();

            if (r == null) break;

            r.run();
        }
    }

    /**
     * Runs r on the Cocos2d-x GL thread; if no GL surface view exists yet, the task is dropped
     * without notice.
     */
    public void Queue(Runnable r) {
        if (Cocos2dxGLSurfaceView.getInstance() == null) return;

        Cocos2dxGLSurfaceView.getInstance().queueEvent(r);
    }
}

// Stand-in for Google Mobile Ads, an ad service that can't be had here: initialization completes
// with the mediation networks' adapters ready, and the ad inspector closes with no error.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.HashMap;
import java.util.Map;

public class MobileAds {

    private static final String[] ADAPTERS = {"AppLovin", "UnityAds", "Vungle", "Mintegral", "Fyber"};

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        Map<String, AdapterStatus> statuses = new HashMap<>();
        for (String adapter : ADAPTERS) {
            // The keys are short network names here, while the SDK's status map is keyed by
            // adapter class names.
            statuses.put(adapter, () -> AdapterStatus.State.READY);
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(() -> statuses));
    }

    public static void openAdInspector(Context context, OnAdInspectorClosedListener listener) {
        // No inspector screen is shown before the listener runs.
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdInspectorClosed(null));
    }
}

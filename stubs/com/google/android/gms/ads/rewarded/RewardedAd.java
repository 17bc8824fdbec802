// Stand-in for Google Mobile Ads' rewarded ad, an ad service that can't be had here: any ad unit
// ID but an empty one loads an ad; showing it reports it shown, then the reward, then, a second
// later, its dismissal.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd {

    private final Handler mMain = new Handler(Looper.getMainLooper());
    private FullScreenContentCallback mCallback = new FullScreenContentCallback() {
    };

    private RewardedAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                callback.onAdFailedToLoad(new LoadAdError("Invalid ad unit ID"));
            } else {
                callback.onAdLoaded(new RewardedAd());
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        mCallback = callback;
    }

    /**
     * Each call reports all three callbacks again, so one ad can be shown any number of times
     * here, while the SDK's ad shows once and a second show fails through
     * onAdFailedToShowFullScreenContent.
     */
    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        mMain.post(() -> mCallback.onAdShowedFullScreenContent());
        mMain.post(() -> listener.onUserEarnedReward(new RewardItem() {
        }));
        mMain.postDelayed(() -> mCallback.onAdDismissedFullScreenContent(), 1000);
    }
}

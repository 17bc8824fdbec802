/*
 * Shows rewarded ads through Google Mobile Ads after gathering consent through the User Messaging
 * Platform, and reports each ad outcome to native code. requestGDPR queues InitAds. InitAds
 * refreshes consent and shows the form if needed, then calls InitSdk, which passes that consent to
 * the mediation networks and starts MobileAds. ShowAds loads an ad, and ShowLoadedAds displays it.
 * Their callbacks clear the shared static state and queue one OnShowAdsCompleted code. InitSdk
 * reads _consentInformation, which only InitAds sets, so InitAds must run first. Otherwise the
 * consent lookups throw, the exception is caught and no consent is passed on.
 */
package com.zalbetra.vegaslive;

import android.app.Activity;
import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.annotation.NonNull;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.fyber.inneractive.sdk.external.InneractiveAdManager;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdInspectorError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnAdInspectorClosedListener;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.zalbetra.vegaslive.common.Global;
import com.zalbetra.vegaslive.common.IQueueableActivity;
import com.unity3d.ads.metadata.MetaData;
import com.vungle.mediation.VungleConsent;
import com.vungle.warren.Vungle;

public class Ads {

    public static final String TAG = "Ads";

    /**
     * Busy flag for ShowAds: empty means no ad is in progress. It is set when a request starts and
     * cleared on load failure, show failure or dismissal.
     */
    private static String _currentAdsPlaceId = "";
    /**
     * Set to true by the reward listener and read on dismissal to choose status 0 or -1. It is
     * reset before each new request and after each report.
     */
    private static boolean _success = false;
    /**
     * Holds the loaded ad from onAdLoaded until dismissal, show failure or
     * GetAdsRewardedStatusAndClear. A null value on dismissal means no result is queued.
     */
    private static RewardedAd _rewardedAd = null;
    /**
     * Becomes true only inside the MobileAds initialization completion callback.
     */
    private static boolean _adsInited = false;
    private static ConsentInformation _consentInformation;

    /**
     * Runs the consent flow through the main activity's UI queue rather than on the caller's
     * thread.
     */
    public static void requestGDPR() {
        AddUITask(new Runnable() {
            @Override
            public void run() {
                InitAds();
            }
        });
    }

    public static void InitAds(){
        Activity activity = Global.GetMainActivity();

        // Requests consent info without tagging the user as under the age of consent.
        ConsentRequestParameters params = new ConsentRequestParameters
                .Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();

        _consentInformation = UserMessagingPlatform.getConsentInformation(activity);
        // On a successful update the form is loaded and shown only if it is required. A form error
        // and an update error are both only logged, and every path ends in InitSdk, so ad
        // initialization never waits on a consent failure.
        _consentInformation.requestConsentInfoUpdate(
                activity,
                params,
                () -> UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                        activity,
                        loadAndShowError -> {
                            // Consent has been gathered.
                            if (loadAndShowError != null) {
                                Log.w(TAG, String.format("%s: %s",
                                        loadAndShowError.getErrorCode(),
                                        loadAndShowError.getMessage()));
                            }

                            Log.i(TAG, "Ads Consent gathered");

                            InitSdk(activity);
                        }
                ),
                requestConsentError -> {
                    Log.w(TAG, String.format("%s: %s",
                            requestConsentError.getErrorCode(),
                            requestConsentError.getMessage()));

                    // Proceeds with whatever consent status was stored before the update failed.
                    InitSdk(activity);
                });

    }

    public static void InitSdk(Context context){

        // The form saves the user's choice as TCF purpose consents; the first purpose is consent to
        // store and read information on the device.
        final boolean consented = PreferenceManager.getDefaultSharedPreferences(context)
                .getString("IABTCF_PurposeConsents", "").startsWith("1");

        try{
            // OBTAINED means the user made a choice on the form, passed to each network as consent
            // only when it was consent. REQUIRED means consent was needed but not obtained, so it is
            // treated as declined, as is a refusal. Any other status leaves the networks untouched.
            if (_consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.OBTAINED && consented) {
                Log.i(TAG, "Consent obtained");
                AppLovinPrivacySettings.setHasUserConsent(true, context);
                MetaData metaData = new MetaData(context);
                metaData.set("gdpr.consent", true);
                metaData.commit();
                VungleConsent.updateConsentStatus(Vungle.Consent.OPTED_IN, "1.0.0");
                MBridgeSDKFactory.getMBridgeSDK().setDoNotTrackStatus(false);

            } else if (_consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED
                    || _consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.OBTAINED) {
                Log.i(TAG, "Consent declined");
                AppLovinPrivacySettings.setHasUserConsent(false, context);
                MetaData metaData = new MetaData(context);
                metaData.set("gdpr.consent", false);
                metaData.commit();
                VungleConsent.updateConsentStatus(Vungle.Consent.OPTED_OUT, "1.0.0");
                MBridgeSDKFactory.getMBridgeSDK().setDoNotTrackStatus(true);
            } else {
                Log.i(TAG, "Consent not required or unknown");
            }
        }catch (Exception e){
            Log.i(TAG, e.toString());
        }

        try{
            // The completion callback repeats the consent mapping for InneractiveAdManager, logs
            // each mediation adapter's state, and then marks ads as initialized.
            MobileAds.initialize(context, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                    try{
                        if (_consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.OBTAINED && consented) {
                            InneractiveAdManager.setGdprConsent(true);
                        } else if (_consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED
                                || _consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.OBTAINED) {
                            InneractiveAdManager.setGdprConsent(false);
                        }
                    }catch (Exception e){
                        Log.i(TAG, e.toString());
                    }

                    if (initializationStatus != null) {
                        try{
                            // Each adapter class name is logged with its initialization state. A
                            // failure while reading the map is caught so that _adsInited is still
                            // set.
                            for (String adapterClass : initializationStatus.getAdapterStatusMap().keySet()) {
                                Log.i(TAG, adapterClass + " : " + initializationStatus.getAdapterStatusMap().get(adapterClass).getInitializationState());
                            }
                        }catch (Exception e){
                            Log.i(TAG, e.toString());
                        }
                    }

                    // This is reached even when the consent or logging steps threw, because both
                    // are caught above.
                    _adsInited = true;
                }
            });
        }catch (Exception e){
            Log.i(TAG, e.toString());
        }
    }

    /**
     * Returns false until the MobileAds completion callback has run, and stays false if initialize
     * threw.
     */
    public static boolean IsAdsInited() { return _adsInited; }

    public static void ShowAds(final String placeId) {
        // While another ad is in progress, the new request is answered with -1 and the running one
        // is left untouched. For example, ShowAds("a") followed by ShowAds("b") before "a" is
        // dismissed queues -1 for "b" only.
        if (!_currentAdsPlaceId.equals("")) {
            AddTask(new Ads.OnShowAdsCompletedInvoker(-1));
            return;
        }

        _success = false;
        _currentAdsPlaceId = placeId;

        AddUITask(new Runnable() {
            @Override
            public void run() {
                // A successful load stores the ad and chains straight into ShowLoadedAds. A failed
                // load frees the busy flag and reports -2.
                RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                        _rewardedAd = rewardedAd;

                        ShowLoadedAds();
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        _rewardedAd = null;
                        _currentAdsPlaceId = "";

                        AddTask(new OnShowAdsCompletedInvoker(-2));
                    }
                };

                AdRequest adRequest = new AdRequest.Builder().build();
                // The ad unit comes from _currentAdsPlaceId, which was set to placeId before this
                // task was queued.
                RewardedAd.load(Global.GetMainActivity(), _currentAdsPlaceId, adRequest, adLoadCallback);
            }
        });
    }

    /**
     * Expects _rewardedAd to hold the ad stored by onAdLoaded, and shows it through the UI queue.
     */
    public static void ShowLoadedAds() {
        AddUITask(new Runnable() {
            @Override
            public void run() {
                Activity activity = Global.GetMainActivity();

                FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when ad is shown.
                        Log.i(TAG, "onAdShowedFullScreenContent");
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when ad is dismissed.
                        Log.i(TAG, "onAdDismissedFullScreenContent");

                        // If GetAdsRewardedStatusAndClear already took the result, the state is
                        // only reset and nothing is queued. Otherwise 0 is reported when a reward
                        // was earned, and -1 when it was not.
                        if (_rewardedAd == null) {
                            _success = false;
                            _currentAdsPlaceId = "";
                        } else {
                            _rewardedAd = null;
                            _currentAdsPlaceId = "";

                            if (!_success) {
                                AddTask(new OnShowAdsCompletedInvoker(-1));
                            } else {
                                AddTask(new OnShowAdsCompletedInvoker(0));
                            }
                            _success = false;
                        }
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                        // Called when ad fails to show.
                        Log.i(TAG, "onAdFailedToShowFullScreenContent");

                        // A show failure frees the busy flag and reports -2, the same code as a
                        // load failure.
                        _rewardedAd = null;
                        _currentAdsPlaceId = "";

                        AddTask(new OnShowAdsCompletedInvoker(-2));
                    }
                };

                OnUserEarnedRewardListener rewardListener = new OnUserEarnedRewardListener() {
                    @Override
                    public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                        Log.i(TAG, "onUserEarnedReward");

                        // The reward arrives before dismissal, so it is only recorded here and
                        // reported by onAdDismissedFullScreenContent.
                        _success = true;
                    }
                };

                // The callback is attached before show so that dismissal and failure events are
                // not missed.
                _rewardedAd.setFullScreenContentCallback(fullScreenContentCallback);

                _rewardedAd.show(activity, rewardListener);
            }
        });
    }

    /**
     * Lets the caller read the result directly: 0 if a held ad earned a reward, otherwise -1,
     * including when no ad is held. Clearing _rewardedAd makes a later dismissal queue no
     * OnShowAdsCompleted. It does not clear _currentAdsPlaceId.
     */
    public static int GetAdsRewardedStatusAndClear() {
        if(_rewardedAd==null)return -1;

        int r = _success?0:-1;
        _success = false;
        _rewardedAd = null;

        return r;
    }

    /**
     * Implemented in a native library and called only through OnShowAdsCompletedInvoker on the
     * activity's task queue.
     */
    private static native void OnShowAdsCompleted(int result);

    /**
     * Carries one status to native code: 0 when rewarded, -1 when busy or dismissed without a
     * reward, and -2 on a load or show failure.
     */
    public static class OnShowAdsCompletedInvoker implements Runnable {
        int _status = 0;

        public OnShowAdsCompletedInvoker(int status) {
            _status = status;
        }

        @Override
        public void run() {
            OnShowAdsCompleted(_status);
        }
    }

    /**
     * Opens the ad inspector through the UI queue and logs any error it returns when closed.
     */
    public static void showAdInspector(){
        AddUITask(new Runnable() {
            @Override
            public void run() {
                MobileAds.openAdInspector(Global.GetMainActivity(), new OnAdInspectorClosedListener() {
                    @Override
                    public void onAdInspectorClosed(@androidx.annotation.Nullable AdInspectorError adInspectorError) {
                        if(adInspectorError != null)Log.e(TAG, adInspectorError.getMessage());
                    }
                });
            }
        });
    }

    /**
     * Results for native code go through the activity's Queue, while SDK work goes through
     * QueueUITask. Both rely on the main activity implementing IQueueableActivity.
     */
    public static void AddTask(Runnable r){
        IQueueableActivity activity = (IQueueableActivity) Global.GetMainActivity();
        activity.Queue(r);
    }

    public static void AddUITask(Runnable r){
        AddUITask(r, 0);
    }

    /**
     * The delay is passed unchanged to QueueUITask, and the one-argument overload uses 0.
     */
    public static void AddUITask(Runnable r, long delay){
        IQueueableActivity activity = (IQueueableActivity) Global.GetMainActivity();
        activity.QueueUITask(r, delay);
    }
}

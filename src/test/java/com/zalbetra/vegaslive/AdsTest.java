/*
 * Drives the Ads bridge through consent and rewarded ads after a normal launch, reading results
 * from the calls NativeCalls records. Consent is checked in each ad network's own store. Ad
 * results follow main-looper time: a shown ad settles only after 2000 ms of idling, so each test
 * idles that long before taking the recorded calls.
 */
package com.zalbetra.vegaslive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.fyber.inneractive.sdk.external.InneractiveAdManager;
import com.google.android.ump.UserMessagingPlatform;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.unity3d.ads.metadata.MetaData;
import com.vungle.mediation.VungleConsent;
import com.vungle.warren.Vungle;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * The MBridge setting is a do-not-track flag, so it holds the opposite of the consent value
     * the other networks store.
     */
    private static void assertConsent(VegasLive activity, boolean given) {
        assertEquals(given, AppLovinPrivacySettings.hasUserConsent(activity));
        assertEquals(given, new MetaData(activity).get("gdpr.consent"));
        assertEquals(given ? Vungle.Consent.OPTED_IN : Vungle.Consent.OPTED_OUT, VungleConsent.getCurrentVungleConsent());
        assertEquals(!given, MBridgeSDKFactory.getMBridgeSDK().getDoNotTrackStatus());
        assertEquals(given, InneractiveAdManager.getGdprConsent());
    }

    @Test
    public void consentReachesEveryNetworkAndTheAdsStart() {
        VegasLive activity = NativeCalls.launch();
        assertFalse(Ads.IsAdsInited());

        // Answering the form with consent before requestGDPR is what makes every network see
        // consent and lets the ads start.
        UserMessagingPlatform.giveConsentOnForm(activity);
        Ads.requestGDPR();
        Ads.showAdInspector();
        NativeCalls.idle(0);
        assertTrue(Ads.IsAdsInited());
        assertConsent(activity, true);
    }

    @Test
    public void aRefusalOnTheFormIsPassedOnAsDeclined() {
        VegasLive activity = NativeCalls.launch();

        // With no consent given on the form, the same request leaves every network in the declined
        // state.
        Ads.requestGDPR();
        NativeCalls.idle(0);
        assertConsent(activity, false);
    }

    @Test
    public void showAdsReportsRewardBusyAndFailure() {
        NativeCalls.launch();

        Ads.ShowAds("rewarded-1");
        // The second request arrives while the first ad is still showing, so it is answered at
        // once with -1, and the first one reports 0 only after 2000 ms.
        Ads.ShowAds("rewarded-2");
        NativeCalls.idle(0);
        assertEquals(Arrays.asList("OnShowAdsCompleted -1"), NativeCalls.take());
        NativeCalls.idle(2000);
        assertEquals(Arrays.asList("OnShowAdsCompleted 0"), NativeCalls.take());

        Ads.ShowAds("");
        NativeCalls.idle(0);
        Ads.ShowAds("rewarded-1");
        NativeCalls.idle(2000);
        assertEquals(Arrays.asList("OnShowAdsCompleted -2", "OnShowAdsCompleted 0"), NativeCalls.take());
    }

    @Test
    public void aRewardReadBeforeDismissalIsNotReportedAgain() {
        NativeCalls.launch();

        Ads.ShowAds("rewarded-1");
        NativeCalls.idle(0);
        // Reading the status clears it: the first read gets 0 and the second gets -1. Because the
        // reward was already read, the later dismissal reports nothing.
        assertEquals(0, Ads.GetAdsRewardedStatusAndClear());
        assertEquals(-1, Ads.GetAdsRewardedStatusAndClear());
        NativeCalls.idle(2000);

        assertTrue(NativeCalls.take().isEmpty());
    }
}

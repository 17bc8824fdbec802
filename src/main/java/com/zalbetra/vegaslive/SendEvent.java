/*
 * Forwards analytics events to AppsFlyer and user details and log lines to Firebase Crashlytics
 * for the main activity. Every sender except testApi catches any exception and logs it under TAG,
 * so tracking failures never reach the caller.
 */
package com.zalbetra.vegaslive;

import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zalbetra.vegaslive.common.Global;

import java.util.HashMap;
import java.util.Map;

public class SendEvent {

    static String TAG = "com.zalbetra.vegaslive.SendEvent";

    public static void sendAppsFlyerTrackEvent(String eventname, String value) {
        try{
            Map<String, Object> eventValue = new HashMap<>();
            eventValue.put("value", value);
            AppsFlyerLib.getInstance().logEvent(Global.GetMainActivity(), eventname, eventValue);
        }catch(Exception e){
            Log.i(TAG, e.toString());
        }
    }

    public static void sendAppsFlyerTrackCustomEvent(String eventname, String value1name, String value1, String value2name, String value2) {
        try{
            Map<String, Object> eventValue = new HashMap<>();
            eventValue.put(value1name, value1);
            eventValue.put(value2name, value2);
            AppsFlyerLib.getInstance().logEvent(Global.GetMainActivity(), eventname, eventValue);
        }catch(Exception e){
            Log.i(TAG, e.toString());
        }
    }

    /**
     * Builds the event map from a pipe-separated key and value list. For example, "level|5|mode"
     * splits into three parts, giving level="5" and mode="". A later duplicate key overwrites an
     * earlier one.
     */
    public static void sendAppsFlyerTrackCustomEventValues(String eventname, String value) {
        try{
            Map<String, Object> eventValue = new HashMap<>();
            // The pipe is escaped because split takes a regular expression, in which a bare "|"
            // would match the empty string.
            String[] values = value.split("\\|");
            for(int i=0; i<values.length; i+=2) {
                if((i+1)<values.length){
                    eventValue.put(values[i], values[i+1]);
                } else {
                    eventValue.put(values[i], "");
                }
            }

            AppsFlyerLib.getInstance().logEvent(Global.GetMainActivity(), eventname, eventValue);
        }catch(Exception e){
            Log.i(TAG, e.toString());
        }
    }

    /**
     * Logs a purchase with the revenue as a string and the currency fixed to USD.
     */
    public static void sendAppsFlyerInapp(String contentid, String revenue) {
        try{
            Map<String, Object> eventValue = new HashMap<>();
            eventValue.put("af_revenue", revenue);
            eventValue.put("af_content_id", contentid);
            eventValue.put("af_currency", "USD");
            AppsFlyerLib.getInstance().logEvent(Global.GetMainActivity(), "af_purchase", eventValue);
        }catch(Exception e){
            Log.i(TAG, e.toString());
        }
    }

    /**
     * Ties crash reports to the user id, and adds the device id as a custom key.
     */
    public static void SendCrashlyticsUserInfo(String useridx, String deviceid) {
        try{
            FirebaseCrashlytics.getInstance().setUserId(useridx);
            FirebaseCrashlytics.getInstance().setCustomKey("deviceid", deviceid);
        }catch(Exception e){
            Log.i(TAG, e.toString());
        }
    }

    public static void SendCrashlyticsLog(String log) {
        try{
            FirebaseCrashlytics.getInstance().log(log);
        }catch(Exception e){
            Log.i(TAG, e.toString());
        }
    }

    /**
     * Records a non-fatal test exception. This has no try block, so a failure reaches the caller.
     */
    public static void testApi() {
        FirebaseCrashlytics.getInstance().recordException(new Throwable("TestException"));
    }

}

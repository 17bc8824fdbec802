/*
 * Collects device and app facts for the game: model string, version name and code, package name,
 * signing-key hash, advertising ID, a persistent device ID, language, push token and cutout
 * presence. Most getters read through Global.GetMainActivity and fall back to a fixed value on
 * failure. The advertising ID is fetched once on a background thread and written back through the
 * activity's GL queue. The push token is written by VegasLive.setFcmToken, so both values stay ""
 * until those steps finish.
 */
package com.zalbetra.vegaslive.common;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.Signature;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.WindowInsets;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GoogleApiAvailabilityLight;

import crypto.Digest;

import java.util.UUID;

public class SystemStatus {
	static String TAG = SystemStatus.class.getName();
	static String m_AdvertiseId = "";

	public static String m_PushRegId = "";


	/**
	 * The format is MODEL/CODENAME RELEASE(SDK); on a release build CODENAME is REL, so model M on
	 * Android 13 gives "M/REL 13(33)".
	 */
	public static String getDeviceModel() {
        String deviceSpec = "";

        deviceSpec += android.os.Build.MODEL;
        deviceSpec += "/" + android.os.Build.VERSION.CODENAME;
        deviceSpec += " "
                + android.os.Build.VERSION.RELEASE;
        deviceSpec += "(" + android.os.Build.VERSION.SDK
                + ")";

        return deviceSpec;
    }

	public static String getAppVersion(){
		// Returned only when the package lookup fails.
		String version = "1.0.0";

		try {
			PackageInfo info = Global.GetMainActivity().getPackageManager().getPackageInfo(Global.GetMainActivity().getPackageName(), 0 );
			version = info.versionName;			
		} catch(NameNotFoundException e) {
			Log.e(TAG, "GetVersionName" + e.toString());
		}
				
		return version;
	}
	
	public static String getAppVersionCode(){		
		try {
			int curVersion = Global.GetMainActivity().getPackageManager().getPackageInfo(Global.GetMainActivity().getPackageName(), 0 ).versionCode;			
			return String.valueOf(curVersion);
		} catch(NameNotFoundException e) {
			Log.e(TAG, "getAppVersionCode" + e.toString());
		}
				
		// Returned only when the package lookup fails.
		return "10";
	}	
	
	public static String getPackageName() {
		String packageName = "com.zalbetra.vegaslive";
		
		try {
			PackageInfo info = Global.GetMainActivity().getPackageManager().getPackageInfo(Global.GetMainActivity().getPackageName(), 0 );
			packageName =  info.packageName;
		} catch(NameNotFoundException e) {
			Log.e(TAG, "getPackageName" + e.toString());
		}
				
		return packageName;
	}	
	
	/**
	 * Returns the Digest.Base64EncodedSHA1 string of the first signature only, with CR and LF
	 * removed. Returns "" when there are no signatures or anything throws.
	 */
	public static String getAndroidHashKey(){
		try {
			PackageInfo info = Global.GetMainActivity().getPackageManager().getPackageInfo(Global.GetMainActivity().getPackageName(), PackageManager.GET_SIGNATURES);
			for (Signature signature : info.signatures) {
				String str = Digest.Base64EncodedSHA1(signature.toByteArray());
                str = str.replaceAll("\r","");
                str = str.replaceAll("\n","");
				return str;
			}
		} catch (Exception e) {
			Log.e(TAG, "GetSignature" + e.toString());
			return "";
		}
		
		return "";
	}
	
	public static void fetchAdvertiseID() {
		Log.d(TAG, "fetch started");

		GoogleApiAvailabilityLight available = GoogleApiAvailabilityLight.getInstance();
		// 0 is ConnectionResult.SUCCESS; without Play services, the advertising ID stays "".
		if (available.isGooglePlayServicesAvailable(Global.GetMainActivity()) != 0) {			
			Log.d(TAG, "play services not available");
			return;			
		}

		// getAdvertisingIdInfo blocks and must not be called on the main thread, hence the worker
		// thread.
		Thread thread = new Thread(new Runnable() {
	        @Override
	        public void run() {
				String id = "";
				try {
					AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(Global.GetMainActivity());

					// When the user limits ad tracking, the ID is not taken and stays "".
					if (info.isLimitAdTrackingEnabled() == false) {
						id = info.getId();
						Log.d(TAG, "fetched:" + id);
					}
				} catch(Exception ex) {
					Log.d(TAG, "failed:" + ex.getMessage());
				}

	            if(id!=null && id.equals("") == false) {
					final String finalAdsId = id;
					IQueueableActivity activity = (IQueueableActivity)Global.GetMainActivity();

					// The write is queued on the GL thread; if no GL surface view exists yet,
					// Queue drops it and the ID stays "".
					activity.Queue(new Runnable() {
						@Override
						public void run() {
							m_AdvertiseId = finalAdsId;
						}
					});
				}
	        }
	    });
		
		thread.start();
	}
	
	public static String getAdvertiseID() {
		Log.d(TAG, "get ads id:" + m_AdvertiseId);
		return m_AdvertiseId;
	}
	
    /**
     * Tries the stored value, then ANDROID_ID, then a random UUID with "R" appended. Any value not
     * read from prefs is saved with a synchronous commit, so later calls return the same ID. A
     * stored empty string is replaced by a new UUID and overwritten.
     */
    public static String getDeviceID() {
        String deviceId = "";
        boolean isPref = false;
        
        SharedPreferences prefs = Global.GetMainActivity().getSharedPreferences("com.zalbetra.deviceid", Context.MODE_PRIVATE);
        
        if (prefs.contains("deviceid")) {
            deviceId = prefs.getString("deviceid", "");
            isPref = true;
            
        }else {
            deviceId = Settings.Secure.getString(Global.GetMainActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
            
        }
        
        if (deviceId == null || deviceId.length() == 0) {
            deviceId = UUID.randomUUID().toString()+"R";
            isPref = false;
        }
        
        if (!isPref) {
            Editor edit = prefs.edit();
            edit.putString("deviceid", deviceId);
            edit.commit();
        }
        
        return deviceId;
    }
	
	public static String GetDeviceLanguage() {
		try {
			String lang = Global.GetMainActivity()
					.getResources()
					.getConfiguration().locale
					.getLanguage();

			Log.d(TAG, "Device lang: " + lang);
			return lang;
			
		} catch (Exception e) {
		}
		
		// Fallback when the activity or its configuration cannot be read.
		return "en";
		
	}

	public static String getPushDeviceToken() {
		return m_PushRegId;
	}

    /**
     * Cached result: -1 not yet checked, 0 no cutout, 1 cutout present.
     */
    static int m_HasCutoutArea = -1;

	/**
	 * The first call decides for the whole process. If the decor view has no root insets yet
	 * because it is not attached, 0 is cached and later calls return false.
	 */
	public static boolean hasCutoutArea() {
		if (m_HasCutoutArea == -1) {
			m_HasCutoutArea = 0;

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
				WindowInsets insets = Global.GetMainActivity()
						.getWindow()
						.getDecorView()
						.getRootWindowInsets();
				if (insets != null) {
					DisplayCutout cutout = insets.getDisplayCutout();
					if (cutout != null) {
						m_HasCutoutArea = 1;
					}
				}
			}
		}

		return m_HasCutoutArea == 1;
	}

	public static void QuitApp()
    {
    }
}

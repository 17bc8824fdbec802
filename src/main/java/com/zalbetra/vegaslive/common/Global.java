/*
 * Holds process-wide static state: the main activity set by VegasLive.onCreate and its saved
 * Bundle, which helpers read instead of keeping their own Context. The getters return null until
 * SetMainActivity runs.
 */
package com.zalbetra.vegaslive.common;

import android.app.Activity;
import android.os.Bundle;

public class Global {
	static String                    TAG               = Global.class.getName();

	public static Bundle             SavedInstanceState;
	
	private static Activity MainActivity;

	public static Activity GetMainActivity() {
		return MainActivity;
	}
	
	
	/**
	 * Throws ClassCastException if the stored activity does not implement IQueueableActivity.
	 */
	public static  IQueueableActivity GetQueueableMainActivity() {
		return (IQueueableActivity)MainActivity;
	}

	
	
	public static void SetMainActivity(Activity act) {
		MainActivity = act;
	}

	/**
	 * Runs on the UI thread, changes the request only when it differs, and prints and drops any
	 * exception.
	 */
	public static void setOrientationOnUIThread(final int orientation){
		GetMainActivity().runOnUiThread(new Runnable() {
		    public void run() {
		    	try {
		    		if (GetMainActivity().getRequestedOrientation() != orientation) {
		    			GetMainActivity().setRequestedOrientation(orientation);
		    		}
		    	} catch (Exception e) {
		    		e.printStackTrace();
		    	}
		    }
		});
	}	
}

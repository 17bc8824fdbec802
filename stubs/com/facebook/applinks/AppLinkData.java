// Stand-in for the Facebook SDK's deferred app links: the link that a test's own call left for
// this install is handed back once, else null.
package com.facebook.applinks;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

public class AppLinkData {

    private static Uri sDeferredLink;

    private final Uri mTargetUri;

    private AppLinkData(Uri targetUri) {
        mTargetUri = targetUri;
    }

    /**
     * The link that an ad's click left for this install; only tests call it.
     */
    public static void setDeferredLink(Uri link) {
        sDeferredLink = link;
    }

    /**
     * The context is ignored and nothing is fetched over the network.
     */
    public static void fetchDeferredAppLinkData(Context context, CompletionHandler completionHandler) {
        Uri link = sDeferredLink;
        sDeferredLink = null;
        new Handler(Looper.getMainLooper()).post(
                () -> completionHandler.onDeferredAppLinkDataFetched(link == null ? null : new AppLinkData(link)));
    }

    public Uri getTargetUri() {
        return mTargetUri;
    }

    public interface CompletionHandler {
        void onDeferredAppLinkDataFetched(AppLinkData appLinkData);
    }
}

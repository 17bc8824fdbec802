// Stand-in for the Facebook SDK's share dialog, a social service that can't be had here.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.internal.FacebookDialogBase;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog extends FacebookDialogBase<ShareLinkContent, Sharer.Result> {

    public ShareDialog(Activity activity) {
        super(activity, 64207);
    }

    public static boolean canShow(Class<?> contentType) {
        // Only link content can show here; the SDK's ShareDialog also shows photo, video and other
        // content.
        return contentType == ShareLinkContent.class;
    }

    public void show(ShareLinkContent content, Mode mode) {
        startScreen(content, mode.name());
    }

    @Override
    protected Sharer.Result createResult(Intent data) {
        return new Sharer.Result();
    }

    public enum Mode {
        /**
         * WEB is the only mode here; the SDK also has AUTOMATIC, NATIVE and FEED.
         */
        WEB
    }
}

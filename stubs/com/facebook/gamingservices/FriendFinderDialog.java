// Stand-in for the Facebook SDK's friend finder dialog, a social service that can't be had here.
package com.facebook.gamingservices;

import android.app.Activity;
import android.content.Intent;

import com.facebook.internal.FacebookDialogBase;

public class FriendFinderDialog extends FacebookDialogBase<Void, FriendFinderDialog.Result> {

    public FriendFinderDialog(Activity activity) {
        super(activity, 64219);
    }

    public void show() {
        show(null);
    }

    @Override
    protected Result createResult(Intent data) {
        return new Result();
    }

    public static final class Result {
    }
}

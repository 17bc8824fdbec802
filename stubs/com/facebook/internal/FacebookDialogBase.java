// Stand-in for the Facebook SDK's dialogs, a social service that can't be had here: show starts
// the dialog's screen for result, its intent's action naming the dialog, and the answer decides:
// RESULT_OK a success, an "error" extra an error, anything else a cancel.
package com.facebook.internal;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

public abstract class FacebookDialogBase<CONTENT, RESULT> {

    private final Activity mActivity;
    private final int mRequestCode;

    protected FacebookDialogBase(Activity activity, int requestCode) {
        mActivity = activity;
        mRequestCode = requestCode;
    }

    /**
     * A CallbackManager not made by the Factory fails the cast below with ClassCastException,
     * whereas the SDK throws FacebookException.
     */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<RESULT> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(mRequestCode, (resultCode, data) -> {
            if (data != null && data.hasExtra("error")) {
                callback.onError(new FacebookException(data.getStringExtra("error")));
            } else if (resultCode == Activity.RESULT_OK) {
                callback.onSuccess(createResult(data));
            } else {
                callback.onCancel();
            }
        });
    }

    public void show(CONTENT content) {
        startScreen(content, null);
    }

    protected void startScreen(CONTENT content, String mode) {
        Intent intent = new Intent(getClass().getName())
                .putExtra("content", String.valueOf(content))
                .putExtra("mode", mode);
        mActivity.startActivityForResult(intent, mRequestCode);
    }

    protected abstract RESULT createResult(Intent data);
}

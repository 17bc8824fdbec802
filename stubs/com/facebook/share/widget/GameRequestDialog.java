// Stand-in for the Facebook SDK's game request dialog (share.widget), a social service that can't be had
// here.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.internal.FacebookDialogBase;
import com.facebook.share.model.GameRequestContent;

public class GameRequestDialog extends FacebookDialogBase<GameRequestContent, GameRequestDialog.Result> {

    public GameRequestDialog(Activity activity) {
        super(activity, 64213);
    }

    @Override
    protected Result createResult(Intent data) {
        // The answer's data is ignored; the SDK's Result gives the request ID and recipients.
        return new Result();
    }

    public static final class Result {
    }
}

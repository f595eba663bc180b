// Stand-in for the Facebook SDK's FriendFinderDialog (gaming services, not rebuilt here): it can
// always show (the web would take it); its result carries nothing.
package com.facebook.gamingservices;

import android.app.Activity;
import android.content.Intent;

import com.facebook.internal.FacebookDialogBase;

public class FriendFinderDialog extends FacebookDialogBase<Void, FriendFinderDialog.Result> {
    public FriendFinderDialog(Activity activity) {
        super(activity, 64210);
    }

    public void show() {
        show(null);
    }

    @Override
    protected Intent screenFor(Void content) {
        return new Intent("com.facebook.FRIEND_FINDER");
    }

    @Override
    protected Result readResult(Intent reply) {
        return new Result();
    }

    public static class Result {
    }
}

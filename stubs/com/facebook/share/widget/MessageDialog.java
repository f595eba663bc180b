// Stand-in for the Facebook SDK's MessageDialog (sharing to Messenger, not rebuilt here): it can show
// only with the Messenger app installed. A successful reply carries "post_id".
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.internal.FacebookDialogBase;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

public class MessageDialog extends FacebookDialogBase<ShareLinkContent, Sharer.Result> {
    public MessageDialog(Activity activity) {
        super(activity, 64208);
    }

    public static boolean canShow(Class<?> contentType) {
        return isInstalled("com.facebook.orca");
    }

    @Override
    public boolean canShow(ShareLinkContent content) {
        return canShow(content.getClass());
    }

    @Override
    protected Intent screenFor(ShareLinkContent content) {
        return new Intent("com.facebook.MESSAGE", content.getContentUrl()).setPackage("com.facebook.orca");
    }

    @Override
    protected Sharer.Result readResult(Intent reply) {
        return new Sharer.Result(reply.getStringExtra("post_id"));
    }
}

// Stand-in for the Facebook SDK's ShareDialog (sharing, not rebuilt here): a link can always be
// shared (the web would take it); photos need the Facebook app. A successful reply carries "post_id".
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.facebook.internal.FacebookDialogBase;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;

import java.util.ArrayList;

public class ShareDialog extends FacebookDialogBase<Object, Sharer.Result> {
    public ShareDialog(Activity activity) {
        super(activity, 64207);
    }

    @Override
    public boolean canShow(Object content) {
        return !(content instanceof SharePhotoContent) || isInstalled("com.facebook.katana");
    }

    @Override
    protected Intent screenFor(Object content) {
        if (content instanceof ShareLinkContent)
            return new Intent("com.facebook.SHARE", ((ShareLinkContent) content).getContentUrl());
        ArrayList<Uri> images = new ArrayList<>();
        for (SharePhoto photo : ((SharePhotoContent) content).getPhotos())
            images.add(photo.getImageUrl());
        return new Intent("com.facebook.SHARE").putParcelableArrayListExtra("photos", images);
    }

    @Override
    protected Sharer.Result readResult(Intent reply) {
        return new Sharer.Result(reply.getStringExtra("post_id"));
    }
}

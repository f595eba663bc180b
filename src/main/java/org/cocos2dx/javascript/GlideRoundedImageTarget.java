/*
 * Glide bitmap target that wraps each loaded bitmap in a RoundedBitmapDrawable with an 8-pixel
 * corner radius and sets it on the given ImageView.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.request.target.BitmapImageViewTarget;

class GlideRoundedImageTarget extends BitmapImageViewTarget {
    final GlideEngine engine;
    final Context context;
    final ImageView imageView;

    GlideRoundedImageTarget(GlideEngine engine, ImageView view, Context context, ImageView imageView) {
        super(view);
        this.engine = engine;
        this.context = context;
        this.imageView = imageView;
    }

    protected void setResource(Bitmap resource) {
        // The context's resources give the drawable its display density, which sizes the bitmap on
        // screen.
        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(this.context.getResources(), resource);
        // The radius is in pixels, not dp, so on a denser screen the same 8 pixels cover a smaller
        // physical corner.
        circularBitmapDrawable.setCornerRadius(8.0F);
        // The drawable is set on imageView, which need not be the view Glide was given.
        this.imageView.setImageDrawable(circularBitmapDrawable);
    }
}

/*
 * Glide target that shows a loaded bitmap in one of two views. Images that MediaUtils judges long
 * go to a zoomable SubsamplingScaleImageView, and others go to a plain ImageView. Load start,
 * failure and delivery are reported to an optional OnImageCompleteCallback, so the caller can show
 * and hide a loading indicator. The views passed in are updated directly, and the view given to
 * Glide only anchors the request.
 */
package org.cocos2dx.javascript;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.ImageViewTarget;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.tools.MediaUtils;
import com.luck.picture.lib.widget.longimage.ImageSource;
import com.luck.picture.lib.widget.longimage.ImageViewState;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

class GlideLongImageTarget extends ImageViewTarget<Bitmap> {
    final GlideEngine engine;
    final OnImageCompleteCallback callback;
    final SubsamplingScaleImageView longImageView;
    final ImageView imageView;

    GlideLongImageTarget(GlideEngine engine, ImageView view, OnImageCompleteCallback callback, SubsamplingScaleImageView longImageView, ImageView imageView) {
        super(view);
        this.engine = engine;
        this.callback = callback;
        this.longImageView = longImageView;
        this.imageView = imageView;
    }

    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        // The super call lets ImageViewTarget show the error drawable on its own view. After that,
        // failure only hides the loading indicator and leaves both views' visibility unchanged.
        super.onLoadFailed(errorDrawable);
        if (this.callback != null)
            this.callback.onHideLoading();
    }

    public void onLoadStarted(@Nullable Drawable placeholder) {
        // The placeholder is applied by ImageViewTarget before the loading indicator is shown.
        super.onLoadStarted(placeholder);
        if (this.callback != null)
            this.callback.onShowLoading();
    }

    protected void setResource(@Nullable Bitmap resource) {
        // The indicator is hidden before the null check, so it clears even when a null bitmap
        // arrives. In that case both views keep their previous state.
        if (this.callback != null)
            this.callback.onHideLoading();
        if (resource != null) {
            boolean isLongImg = MediaUtils.isLongImg(resource.getWidth(), resource.getHeight());
            // Exactly one of the two views is shown.
            this.longImageView.setVisibility(isLongImg ? View.VISIBLE : View.GONE);
            this.imageView.setVisibility(isLongImg ? View.GONE : View.VISIBLE);
            if (isLongImg) {
                // The long view gets quick scale, zoom and pan, a 100 ms double-tap zoom, and a
                // center-crop minimum scale.
                this.longImageView.setQuickScaleEnabled(true);
                this.longImageView.setZoomEnabled(true);
                this.longImageView.setPanEnabled(true);
                this.longImageView.setDoubleTapZoomDuration(100);
                this.longImageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
                this.longImageView.setDoubleTapZoomDpi(2);
                // The image starts from an explicit state of scale 0, center point (0, 0) and
                // orientation 0, not any state kept from an earlier image.
                this.longImageView.setImage(ImageSource.bitmap(resource), new ImageViewState(0.0F, new PointF(0.0F, 0.0F), SubsamplingScaleImageView.ORIENTATION_0));
            } else {
                // Short images go straight into the plain ImageView at its own scale type.
                this.imageView.setImageBitmap(resource);
            }
        }
    }
}

/*
 * Glide target that, like the loading variant, sends long images to a zoomable
 * SubsamplingScaleImageView and other images to a plain ImageView, showing exactly one of them. It
 * reports nothing about loading progress.
 */
package org.cocos2dx.javascript;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.ImageViewTarget;
import com.luck.picture.lib.tools.MediaUtils;
import com.luck.picture.lib.widget.longimage.ImageSource;
import com.luck.picture.lib.widget.longimage.ImageViewState;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

class GlideSubsamplingImageTarget extends ImageViewTarget<Bitmap> {
    final GlideEngine engine;
    final SubsamplingScaleImageView longImageView;
    final ImageView imageView;

    GlideSubsamplingImageTarget(GlideEngine engine, ImageView view, SubsamplingScaleImageView longImageView, ImageView imageView) {
        super(view);
        this.engine = engine;
        this.longImageView = longImageView;
        this.imageView = imageView;
    }

    protected void setResource(@Nullable Bitmap resource) {
        // A null bitmap changes nothing: both views keep their current visibility and content.
        if (resource != null) {
            // MediaUtils decides from width and height alone, so the choice depends only on the
            // decoded bitmap's size.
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
                // Each image starts from an explicit state of scale 0, center (0, 0) and
                // orientation 0, so no earlier image's position carries over.
                this.longImageView.setImage(ImageSource.bitmap(resource), new ImageViewState(0.0F, new PointF(0.0F, 0.0F), SubsamplingScaleImageView.ORIENTATION_0));
            } else {
                this.imageView.setImageBitmap(resource);
            }
        }
    }
}

/*
 * Implements the picture-selector library's ImageEngine by handing every load to Glide, bound to
 * the context passed in. One lazily created instance is shared through createGlideEngine. Plain,
 * GIF and grid loads go straight into the ImageView. Long-image, subsampling and folder loads
 * request a Bitmap and pass it to target classes that receive this engine along with the views.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.R;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

/**
 * Glide加载引擎
 */
public class GlideEngine implements ImageEngine {

    /**
     * The private constructor forces every caller to go through createGlideEngine.
     */
    private GlideEngine() {
    }

    private static GlideEngine instance;

    /**
     * The outer check skips locking once the instance exists. The inner check under the class lock
     * stops two threads that both saw null from building two instances.
     */
    public static GlideEngine createGlideEngine() {
        if (null == instance) {
            synchronized (GlideEngine.class) {
                if (null == instance) {
                    instance = new GlideEngine();
                }
            }
        }
        return instance;
    }

    /**
     * 加载图片
     *
     * @param context   上下文
     * @param url       资源url
     * @param imageView 图片承载控件
     */
    @Override
    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        Glide.with(context)
                .load(url)
                .into(imageView);
    }

    /**
     * 加载图片，适配长图
     *
     * @param context               上下文
     * @param url                   图片路径url
     * @param imageView             承载图片ImageView
     * @param longImageView         加载长图的自定义控件
     * @param callback              视图回调
     */
    @Override
    public void loadImage(@NonNull final Context context, @NonNull String url, @NonNull final ImageView imageView, final SubsamplingScaleImageView longImageView, final OnImageCompleteCallback callback) {
        // asBitmap makes the target receive a decoded Bitmap, which it gets together with the
        // completion callback and the long-image view.
        Glide.with(context)
                .asBitmap()
                .load(url)
                .into(new GlideLongImageTarget(this, imageView, callback, longImageView, imageView));
    }

    /**
     * 加载图片，适配长图
     *
     * @param context       上下文
     * @param url           图片路径url
     * @param imageView     承载图片ImageView
     * @param longImageView 加载长图的自定义控件
     */
    @Override
    public void loadImage(@NonNull final Context context, @NonNull String url, @NonNull final ImageView imageView, final SubsamplingScaleImageView longImageView) {
        // Same as the callback variant but without an OnImageCompleteCallback, so the target gets
        // only the engine and the views.
        Glide.with(context)
                .asBitmap()
                .load(url)
                .into(new GlideSubsamplingImageTarget(this, imageView, longImageView, imageView));
    }

    /**
     * 加载GIF
     *
     * @param context   上下文
     * @param url       资源url
     * @param imageView 图片承载控件
     */
    @Override
    public void loadAsGifImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        Glide.with(context)
                .asGif()
                .load(url)
                .into(imageView);
    }

    /**
     * 加载图片列表图片
     *
     * @param context   上下文
     * @param url       图片路径
     * @param imageView 承载的ImageView
     */
    @Override
    public void loadFolderImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        // The 180x180 override with sizeMultiplier 0.3 decodes at about 54x54 px (180 * 0.3). The
        // placeholder shows until the rounded target receives the Bitmap.
        Glide.with(context)
                .asBitmap()
                .load(url)
                .override(180, 180)
                .centerCrop()
                .sizeMultiplier(0.3f)
                .apply(new RequestOptions().placeholder(R.drawable.picture_image_placeholder))
                .into(new GlideRoundedImageTarget(this, imageView, context, imageView));
    }

    /**
     * 加载九宫格图片
     *
     * @param context   上下文
     * @param url       图片路径
     * @param imageView 承载的ImageView
     */
    @Override
    public void loadGridImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        // Decodes at 200x200 with centerCrop and no multiplier, and loads as a Drawable straight
        // into the view.
        Glide.with(context)
                .load(url)
                .override(200, 200)
                .centerCrop()
                .apply(new RequestOptions().placeholder(R.drawable.picture_image_placeholder))
                .into(imageView);
    }

}

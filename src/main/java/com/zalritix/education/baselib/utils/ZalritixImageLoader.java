/*
 * Loads images into views through Glide as plain, round-cornered, circular or blurred images, and
 * offers one blocking download into a Bitmap. One lazily created instance is shared through
 * getInstance. Most methods first return without loading when the context is null or is an
 * Activity that is finishing or destroyed, because Glide refuses loads bound to a destroyed
 * activity. The Fragment overload checks that the fragment is attached instead. glideShowImage
 * hands its work to showImageRound.
 */
package com.zalritix.education.baselib.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.Glide;
import jp.wasabeef.glide.transformations.BlurTransformation;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.ExecutionException;

public class ZalritixImageLoader {
    /**
     * Created on the first getInstance call and then kept.
     */
    private static ZalritixImageLoader imageLoader = null;

    public static ZalritixImageLoader getInstance() {
        if (imageLoader == null) {
            imageLoader = new ZalritixImageLoader();
        }
        return imageLoader;
    }

    /**
     * Blocks until Glide has decoded the image at its original size, so it must run off the main
     * thread; a failed load surfaces as ExecutionException. It returns null without loading for a
     * null context or a finishing or destroyed activity.
     */
    public Bitmap downloadImage(Context context, String url, int errorImageId) throws InterruptedException, ExecutionException {
        if (context == null) {
            return null;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isDestroyed() || activity.isFinishing()) {
                return null;
            }
        }

        // Integer.MIN_VALUE requests the original image size
        return Glide.with(context).load(url).asBitmap().placeholder(errorImageId).into(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
    }

    /**
     * 缩略图展示
     * @param context
     * @param type
     * @param url
     * @param imageView
     * @param errorImageId
     */
    public void glideShowImage (Context context, String type, String url, ImageView imageView, int errorImageId) {
        if (context == null) {
            return;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isDestroyed() || activity.isFinishing()) {
                return;
            }
        }

        // Always uses a corner radius of 30; showImageRound repeats the lifecycle check made
        // above.
        showImageRound(context, url, 30, errorImageId, imageView);
    }

    public void showGaussianBlur(Context context, int resId, ImageView imageView) {
        if (context == null) {
            return;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isDestroyed() || activity.isFinishing()) {
                return;
            }
        }
        // Blurs with radius 25 before display. No placeholder or error image is set.
        Glide.with(context).load(resId)
                .bitmapTransform(new BlurTransformation(context, 25))
                .into(imageView);
    }

    public void showGaussianBlur(Context context, String url, ImageView imageView) {
        if (context == null) {
            return;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isDestroyed() || activity.isFinishing()) {
                return;
            }
        }
        // Same as the resource overload, but loads from a URL.
        Glide.with(context).load(url)
                .bitmapTransform(new BlurTransformation(context, 25))
                .into(imageView);
    }
    /**
     * @param context
     * @param url
     * @param imageView
     * @param errorImageId 加载错误时显示的图片
     */
    public void showImage(Context context, String url, int errorImageId, ImageView imageView) {
        if (context == null) {
            return;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isDestroyed() || activity.isFinishing()) {
                return;
            }
        }
        // A null or empty URL skips Glide and shows the error image straight away. Otherwise the
        // same image serves as placeholder during the load and as fallback on failure.
        if (!TextUtils.isEmpty(url)) {
            Glide.with(context).load(url).placeholder(errorImageId).error(errorImageId).into(imageView);
        } else {
            imageView.setImageResource(errorImageId);
        }
    }

    /**
     * The load follows the fragment's lifecycle. It returns when the fragment is null or not
     * attached to an activity.
     */
    public void showImage(Fragment fragmentContext, String url, int errorImageId, ImageView imageView) {
        if (fragmentContext == null || fragmentContext.getActivity() == null) {
            return;
        }

        if (!TextUtils.isEmpty(url)) {
            Glide.with(fragmentContext).load(url).placeholder(errorImageId).error(errorImageId).into(imageView);
        } else {
            imageView.setImageResource(errorImageId);
        }
    }

    /**
     * Re-encodes the bitmap as JPEG at quality 100 and loads the bytes through Glide, so
     * centerCrop and the circular target apply as they do for a URL. JPEG has no alpha channel, so
     * any transparency is lost.
     */
    public void showImageCircle(final Context context, Bitmap bitmap, final ImageView imageView) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
        byte[] byteArray = output.toByteArray();

        Glide.with(context)
                .load(byteArray)
                .asBitmap().centerCrop()
                .into(new BitmapImageViewTarget(imageView) {
                    // Replaces Glide's plain bitmap with a circular drawable cut from the
                    // center-cropped bitmap.
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        imageView.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }

    /**
     * @param context
     * @param url
     * @param errorImageId 加载错误时显示的图片
     * @param imageView
     */
    public void showImageCircle(final Context context, String url, int errorImageId, final ImageView imageView) {
        if (context == null) {
            return;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isDestroyed() || activity.isFinishing()) {
                return;
            }
        }
        // Loads as a Bitmap so the target below receives one to round. Placeholder and error share
        // the same image.
        Glide.with(context).load(url)
                .asBitmap().placeholder(errorImageId).error(errorImageId).centerCrop()
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        imageView.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }

    /**
     * @param context
     * @param url
     * @param errorImageId 加载错误时显示的图片
     * @param imageView
     */
    public void showImageRound(final Context context, String url, int round, int errorImageId, final ImageView imageView) {
        if (context == null) {
            return;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isDestroyed() || activity.isFinishing()) {
                return;
            }
        }
        // round is passed to ZalritixGlideRoundTransform along with centerCrop. Only an error
        // image is set, with no placeholder.
        Glide.with(context).load(url)
                .centerCrop()
                .transform(new ZalritixGlideRoundTransform(context, round))
                .error(errorImageId)
                .into(imageView);
    }
}

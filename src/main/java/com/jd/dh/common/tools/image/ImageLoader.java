/*
 * Loads images from http urls into an ImageView on a shared three-thread pool and hands the
 * decoded bitmap back to the main thread. Each call first clears the view or shows the
 * placeholder, then marks the view with the url as its tag. The bitmap is applied only if that tag
 * still matches, so a recycled row now showing a newer url is not overwritten by an older
 * download. Downloads are not cached, and a failed download leaves the placeholder in place.
 */
package com.jd.dh.common.tools.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Outline;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows the placeholder (or nothing), then the picture at the url once it has loaded in the
 * background, unless the view has been given another url meanwhile (its tag).
 */
public class ImageLoader {

    private static final ImageLoader INSTANCE = new ImageLoader();

    /**
     * At most three downloads run at once; further requests wait in the pool's queue.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(3);

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public void displayHeadImage(Context context, ImageView imageView, String url, int placeholder) {
        load(imageView, url, placeholder);
    }

    public void displayRoundImageWithCenterCrop(Context context, ImageView imageView, String url, final int radiusPx) {
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The corners are rounded by clipping to an outline whose size is read from the view each
        // time the outline is computed, so it follows later size changes.
        imageView.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radiusPx);
            }
        });
        imageView.setClipToOutline(true);
        load(imageView, url, 0);
    }

    public void displayImage(ImageView imageView, String url) {
        load(imageView, url, 0);
    }

    public void loadImageForUrl(ImageView imageView, String url) {
        load(imageView, url, 0);
    }

    private void load(final ImageView imageView, final String url, int placeholder) {
        // The tag is set before anything else, so a pending download for an earlier url sees the
        // mismatch and drops its bitmap.
        imageView.setTag(url);
        if (placeholder != 0) {
            imageView.setImageResource(placeholder);
        } else {
            imageView.setImageDrawable(null);
        }
        // An empty url leaves the view blank or showing the placeholder, and no download is
        // started.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = download(url);
                if (bitmap == null) {
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The check runs on the main thread, where setTag also runs, so it
                        // compares against the latest url.
                        if (url.equals(imageView.getTag())) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    private static Bitmap download(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                InputStream in = connection.getInputStream();
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                in.close();
                return bitmap;
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            // Any failure, whether a malformed url, a network error or an unreadable stream,
            // yields null; decodeStream also returns null for data it cannot decode.
            return null;
        }
    }
}

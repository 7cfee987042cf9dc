/*
 * Builds a one-shot image request. with creates a fresh loader, load and setRoundedCorners store
 * the URL and corner radius, and into downloads the bitmap on an io thread through LYRxJavaUtil.
 * The result is set as a rounded drawable on the main thread. Nothing is cached, so each into call
 * downloads the image again.
 */
package com.jalbero.base.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import java.io.InputStream;
import java.net.URL;

/**
 * 网络图片加载：with(context).load(url).setRoundedCorners(px).into(imageView)
 */
public class LYImageLoader {
    public Context context;
    public String url;
    /**
     * Corner radius in pixels; when left at 0 the corners stay square.
     */
    public int radius;

    public LYImageLoader(Context context) {
        this.context = context;
    }

    public static LYImageLoader with(Context context) {
        return new LYImageLoader(context);
    }

    public LYImageLoader load(String url) {
        this.url = url;
        return this;
    }

    public LYImageLoader setRoundedCorners(int radius) {
        this.radius = radius;
        return this;
    }

    /**
     * 后台下载后显示，地址为空或下载失败时保留原图
     */
    public void into(final ImageView imageView) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        LYRxJavaUtil.run(new LYRxJavaUtil.OnRxAndroidListener() {
            @Override
            public Object doInBackground() throws Exception {
                try (InputStream in = new URL(url).openStream()) {
                    // decodeStream returns null for data it cannot decode, and onFinish then
                    // returns early; try-with-resources closes the stream in both cases.
                    return BitmapFactory.decodeStream(in);
                }
            }

            @Override
            public void onFinish(Object result) {
                if (result == null) {
                    return;
                }
                RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(context.getResources(), (Bitmap) result);
                // The radius is read when the result arrives on the main thread, not when into is
                // called.
                drawable.setCornerRadius(radius);
                imageView.setImageDrawable(drawable);
            }

            @Override
            public void onError(Throwable e) {
                LYLog.e("LYImageLoader", "load failed: " + e);
            }
        });
    }
}

package com.jalbero.base.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 后台执行任务，结果回到主线程
 */
public class LYRxJavaUtil {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface OnRxAndroidListener {
        Object doInBackground() throws Exception;

        void onFinish(Object result);

        void onError(Throwable e);
    }

    /**
     * Runs doInBackground on an io thread, then onFinish or onError on the main thread.
     */
    public static Disposable run(final OnRxAndroidListener listener) {
        return Schedulers.io().scheduleDirect(() -> {
            try {
                Object result = listener.doInBackground();
                mainHandler.post(() -> listener.onFinish(result));
            } catch (Throwable e) {
                mainHandler.post(() -> listener.onError(e));
            }
        });
    }

    /**
     * Runs task on the main thread every periodMs until the returned Disposable is disposed.
     */
    public static Disposable loop(long periodMs, final Runnable task) {
        return Observable.interval(periodMs, periodMs, TimeUnit.MILLISECONDS)
                .subscribe(tick -> mainHandler.post(task));
    }
}

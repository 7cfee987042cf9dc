/*
 * Bound clients get null; START_STICKY asks the system to recreate the service with a null intent
 * after its process is killed.
 */
package com.jalbero.tasks.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * SDK 常驻服务，init 时启动、destroy 时停止，让任务 SDK 所在进程保持运行
 */
public class CoreService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }
}

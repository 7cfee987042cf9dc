/*
 * Keeps a process-wide static instance and resolves the distribution channel and OAID that the
 * launch screen reads. The channel comes from the UMENG_CHANNEL manifest metadata, and stays
 * market only if that lookup throws; for one channel a HumeSDK value can replace it. The OAID
 * arrives through a callback and is also pushed to the task SDK when one exists. Umeng analytics
 * is started last, with the resolved channel.
 */
package com.jalbero.star.application;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.bytedance.hume.readapk.HumeSDK;
import com.jalbero.star.utils.OAIDHelper;
import com.jalbero.tasks.LYGameTaskManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

public class BaseApplication extends Application {
    /**
     * Set in onCreate(); getInstance() returns null before that runs.
     */
    private static BaseApplication instance;
    private String channel = "market";

    private String OAID;

    public String getOAID() {
        return OAID;
    }

    public void setOAID(String OAID) {
        this.OAID = OAID;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        try {
            ApplicationInfo info = this.getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            channel = info.metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // For this channel only, a non-empty HumeSDK channel replaces the manifest value, and an
        // empty one keeps it.
        if ("toutiao1".equals(channel)) {
            String humeChannel = HumeSDK.getChannel(this);
            if (!TextUtils.isEmpty(humeChannel)) {
                channel = humeChannel;
            }
        }

        //获取OAID
        OAIDHelper oaidHelper = new OAIDHelper(new OAIDHelper.AppIdsUpdater() {
            @Override
            public void OnIdsAvalid(String oaid) {
                Log.d("BaseApplication","OAID："+oaid);
                // Empty OAIDs are ignored. If the SDK instance does not exist yet, the stored
                // value still reaches it later through getOAID() when SplashActivity builds its
                // init params.
                if (!TextUtils.isEmpty(oaid)) {
                    setOAID(oaid);

                    if(LYGameTaskManager.getInstance()!=null){
                        LYGameTaskManager.getInstance().setOaid(oaid);
                    }
                }
            }
        });
        oaidHelper.getDeviceIds(this);

        // Runs after the channel is resolved, so Umeng receives the final value.
        initUmengSdk();

    }


    private void initUmengSdk() {
        UMConfigure.init(
                this,
                "YOUR_UMENG_APP_KEY",
                channel,
                UMConfigure.DEVICE_TYPE_PHONE,
                null
        );

        //页面采集模式为自动模式
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    public String getChannel() {
        return channel;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed in attachBaseContext, before onCreate(), so classes in secondary dex files can
        // load during startup.
        MultiDex.install(this);
    }

}

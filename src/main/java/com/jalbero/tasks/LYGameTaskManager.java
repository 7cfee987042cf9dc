/*
 * Runs the task-and-reward SDK as one process-wide instance built by init: it checks the SDK
 * params, registers receivers for charging, package-install and task-count broadcasts, starts a
 * repeating TimeLoopTask, sets up the ad SDKs, loads the cached user and starts CoreService.
 * Shared state such as the user, task maps keyed by task id, payout lists, server time (webTime)
 * and a pending ad install lives in public fields that the requests, receivers and dialogs read
 * and write. Most public methods close the current instance of a dialog class and show a new one,
 * or send a request whose callback fills those fields. onResume and onPause track offline and play
 * time, and destroy clears the state and releases the receivers, loop and service.
 */
package com.jalbero.tasks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.BatteryManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.duoyou.task.openapi.DyAdApi;
import com.jalbero.ads.LYAdManagerFactory;
import com.jalbero.ads.view.LYRewardVideoView;
import com.jalbero.base.utils.LYAesUtils;
import com.jalbero.base.utils.LYBase64;
import com.jalbero.base.utils.LYConfigUtils;
import com.jalbero.base.utils.LYDateUtils;
import com.jalbero.base.utils.LYFormatUtils;
import com.jalbero.base.utils.LYLog;
import com.jalbero.base.utils.LYMd5;
import com.jalbero.base.utils.LYPackageUtils;
import com.jalbero.base.utils.LYRxJavaUtil;
import com.jalbero.base.web.request.LYBaseRequest;
import com.jalbero.base.web.response.LYBaseResponse;
import com.jalbero.encryp.EncrypUtils;
import com.jalbero.tasks.ads.AdSlotConfig;
import com.jalbero.tasks.config.LYSdkPage;
import com.jalbero.tasks.config.LYSdkParams;
import com.jalbero.tasks.dialog.HealthTipsDialog;
import com.jalbero.tasks.dialog.LYBaseDialog;
import com.jalbero.tasks.dialog.callback.LYCustomspassCallback;
import com.jalbero.tasks.dialog.callback.LYSettingCallBack;
import com.jalbero.tasks.floatball.FloatBallManager;
import com.jalbero.tasks.impl.OnActivityActiveListener;
import com.jalbero.tasks.impl.OnInitCallback;
import com.jalbero.tasks.impl.OnMainTaskUpdateCallback;
import com.jalbero.tasks.impl.OnMoneyTaskCallback;
import com.jalbero.tasks.impl.OnSucceedListener;
import com.jalbero.tasks.impl.OnTaskCountUpdateCallBack;
import com.jalbero.tasks.model.IGameUser;
import com.jalbero.tasks.model.LYAmountInfo;
import com.jalbero.tasks.model.LYGameAmountInfo;
import com.jalbero.tasks.model.LYNewUserTaskProgress;
import com.jalbero.tasks.model.LYSignTaskGroup;
import com.jalbero.tasks.model.LYTaskCount;
import com.jalbero.tasks.model.LYTaskInfo;
import com.jalbero.tasks.model.LYUserInfo;
import com.jalbero.tasks.model.LYVipTaskInfo;
import com.jalbero.tasks.model.MainTaskInfo;
import com.jalbero.tasks.service.CoreService;
import com.jalbero.tasks.task.LYTaskUtils;
import com.jalbero.tasks.task.RewardVideoUtils;
import com.jalbero.tasks.utils.LYEventCommit;
import com.jalbero.tasks.utils.LYTaskCommitUtils;
import com.jalbero.tasks.utils.LYToastUtils;
import com.jalbero.tasks.utils.LYUserCacheUtils;

import io.reactivex.disposables.Disposable;

import java.net.URI;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import calmevex.core.TaskAdReportListener;
import calmevex.core.TaskAppDownloadListener;
import calmevex.core.TimeLoopTask;
import calmevex.update.AppUpdateChecker;
import calmevex.update.AppUpdateTask;
import calmevex.utils.DeviceStateUtils;
import calmevex.utils.FileCopier;
import calmevex.utils.InitTask;
import calmevex.db.ActionLauncher;
import calmevex.listener.CompleteListener;
import calmevex.request.AdReportRequest;
import calmevex.request.MainTaskInfoRequest;
import calmevex.request.SubmitGameDataRequest;
import calmevex.request.VipTaskInfoRequest;
import calmevex.response.MainTaskInfoResponse;
import calmevex.response.VipTaskResponse;
import calmevex.ui.AchievementAdapter;
import calmevex.ui.AchievementDialog;
import calmevex.ui.WithdrawalsDialog;
import calmevex.ui.CashDialog;
import calmevex.ui.BindWeChatDialog;
import calmevex.ui.BankDialog;
import calmevex.ui.WithdrawTipDialog;
import calmevex.ui.CpdActiveDialog;
import calmevex.ui.CoinAmountDialog;
import calmevex.ui.FloatRedPacketDialog;
import calmevex.ui.WithdrawDialog;
import calmevex.ui.VideoTaskDialog;
import calmevex.ui.WebPageDialog;
import calmevex.ui.ErrorViewHolder;
import calmevex.ui.PassAwardDialog;
import calmevex.ui.InviteEntranceDialog;
import calmevex.ui.RedPacketDialog;
import calmevex.ui.LotteryDialog;
import calmevex.ui.SettingDialog;
import calmevex.ui.LevelRules;
import calmevex.ui.SurpriseRedPacketDialog;
import calmevex.ui.MainTaskDialog;
import calmevex.ui.SurpriseVideoListener;
import calmevex.ui.MainPageGuide;
import calmevex.ui.TaskListDialog;
import calmevex.ui.AwardDialog;
import calmevex.ui.DailySignDialog;
import calmevex.ui.VideoRewardDialog;
import calmevex.ui.WithdrawRecordDialog;
import calmevex.ui.NewWelfareDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callers reach the live object through getInstance(), which is null before init and again after
 * destroy, so static helpers that call getInstance() need init to have run.
 */
public final class LYGameTaskManager {
    /**
     * Replaced wholesale by setUserInfo and cleanUserInfo; getUserInfo and getGameUserInfo replace
     * a null value with a blank LYUserInfo, so code that goes through them never sees null.
     */
    public LYUserInfo userInfo = new LYUserInfo();
    /**
     * Assigned only by init, and only while null; destroy sets it back to null so the next init
     * builds a new object.
     */
    public static LYGameTaskManager instance;
    public final Context appContext;
    public LYSdkParams sdkParams;
    public OnInitCallback initCallback;
    /**
     * Primary task lookup by task id. getTaskCount and commitTask look here first and fall back to
     * normalTaskMap; the reward helpers read counts for ids 21, 22, 31–34, 37 and 43 from here.
     */
    public final HashMap<Integer, LYTaskInfo> taskInfoMap = new HashMap<>();
    public final HashMap<Integer, LYTaskInfo> normalTaskMap = new HashMap<>();
    /**
     * Searched before achievementTaskMap when an achievement task is committed by id.
     */
    public final HashMap<Integer, LYTaskInfo> extraTaskMap = new HashMap<>();
    public final HashMap<Integer, LYTaskInfo> achievementTaskMap = new HashMap<>();
    public final HashMap<Integer, LYTaskInfo> vipTaskMap = new HashMap<>();
    /**
     * Handle of the repeating TimeLoopTask started in the constructor; destroy disposes it and
     * sets it to null.
     */
    public Disposable loopDisposable;
    /**
     * Whole seconds the app was away, set by calculateOfflineSeconds and handed out once by
     * getOfflineSecondTime, which zeroes it.
     */
    public long offlineSeconds;
    /**
     * Server time in milliseconds, compared directly with System.currentTimeMillis(); 0 means
     * unknown, and every reader then falls back to the device clock. init resets it to 0.
     */
    public long webTime;
    /**
     * Same map object for the whole session; getGameDataHashMap refills it in place, so callers
     * holding it see the refresh.
     */
    public final HashMap<String, String> gameDataMap = new HashMap<>();
    public LYSignTaskGroup signTaskGroup;
    public final List<LYTaskInfo> h5TaskList = new ArrayList<>();
    /**
     * Wall-clock time of the last onResume; onPause turns the gap into health time and zeroes it
     * so a pause is counted once per resume.
     */
    public long resumeTime;
    public boolean resumed;
    public final List<LYGameAmountInfo> gameAmountList = new ArrayList<>();
    public final List<LYAmountInfo> amountList = new ArrayList<>();
    public LYVipTaskInfo moneyTaskInfo;
    public LYVipTaskInfo moneyTaskProgress;
    public MainTaskInfo mainTaskInfo;
    /**
     * adPlatform and adType form the pending install: reportAdWithEcpm sets both on reportType 2,
     * and packageReceiver uses them on the next package install, then clears them so only one
     * install is reported.
     */
    public String adPlatform;
    public String adType;
    public FloatBallManager floatBallManager;
    /**
     * Null until the first addTaskCountUpdateCallBack; both receivers skip the fan-out while it is
     * null.
     */
    public List<OnTaskCountUpdateCallBack> taskCountCallbacks = null;
    public OnActivityActiveListener activeListener;
    /**
     * Stays -1 when the constructor rejects its params and becomes 1 only after all receivers and
     * the loop are set up; isRecycle treats -1 as not initialised.
     */
    public int initState = -1;
    public boolean checked = false;
    /**
     * privacyUrl and protocolUrl are mutable statics; showPrivacy and showProtocol read them at
     * call time, so a reassignment takes effect on the next open.
     */
    public static String privacyUrl = "http://www.company.example/privacy_jbxxl.html";
    public static String protocolUrl = "http://www.company.example/user_jbxxl.html";

    /**
     * Checks run in order: null params, then empty appId, then an empty wxAppId or wxSecretId. The
     * first failure calls callback.onError(500, ...) and returns before any receiver or loop is
     * set up, leaving initState at -1.
     */
    public LYGameTaskManager(Context context, LYSdkParams params, OnInitCallback callback) {
        // Keeps the application context so the receivers and service calls do not hold on to
        // whatever Activity was passed in.
        appContext = context.getApplicationContext();
        initCallback = callback;
        sdkParams = params;
        if (params == null) {
            LYLog.e(TAG, "SdkParams is null");
            callback.onError(500, "SdkParams is null");
            return;
        }
        if (TextUtils.isEmpty(params.appId)) {
            LYLog.e(TAG, "SdkParams appId not found");
            callback.onError(500, "SdkParams appId not found");
            return;
        }
        if (TextUtils.isEmpty(params.wxAppId) || TextUtils.isEmpty(params.wxSecretId)) {
            LYLog.e(TAG, "SdkParams wxAppId or wxSecretId not found");
            callback.onError(500, "SdkParams wxAppId or wxSecretId not found");
            return;
        }
        // Runs before any receiver is registered, with an empty second argument.
        EncrypUtils.checkSign(appContext, "");
        //监听充电广播
        IntentFilter powerFilter = new IntentFilter();
        powerFilter.addAction(Intent.ACTION_POWER_CONNECTED);
        powerFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so Android delivers the current battery
        // intent as soon as the receiver is registered and the charging flag is set right away.
        powerFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        // Each register is preceded by an unregister in its own try; Android throws
        // IllegalArgumentException for a receiver that is not registered, and that exception is
        // caught and printed here, as is any failure to register.
        try {
            appContext.unregisterReceiver(powerReceiver);
        } catch (Exception x) {
            x.printStackTrace();
        }
        try {
            appContext.registerReceiver(powerReceiver, powerFilter);
        } catch (Exception x) {
            x.printStackTrace();
        }

        //监听安装广播
        IntentFilter packageFilter = new IntentFilter();
        packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        // ACTION_PACKAGE_ADDED intents carry a package: data URI, and a filter without the package
        // data scheme would not match them.
        packageFilter.addDataScheme("package");
        try {
            appContext.unregisterReceiver(packageReceiver);
        } catch (Exception x) {
            x.printStackTrace();
        }
        try {
            appContext.registerReceiver(packageReceiver, packageFilter);
        } catch (Exception x) {
            x.printStackTrace();
        }

        //监听任务次数更新广播
        IntentFilter taskCountFilter = new IntentFilter();
        // Custom action that loadMoneyTask sends through appContext.sendBroadcast once a
        // money-task response arrives.
        taskCountFilter.addAction("UPDATE_TASK_COUNT");
        try {
            appContext.unregisterReceiver(taskCountReceiver);
        } catch (Exception x) {
            x.printStackTrace();
        }
        try {
            appContext.registerReceiver(taskCountReceiver, taskCountFilter);
        } catch (Exception x) {
            x.printStackTrace();
        }
        // Started last, after all receivers, and stopped only by destroy.
        loopDisposable = LYRxJavaUtil.loop(1000, new TimeLoopTask(this));
        initState = 1;
    }

    /**
     * Turns the three power actions into one charging flag in DeviceStateUtils. Connected and
     * disconnected set it directly; a battery change reads EXTRA_STATUS.
     */
    public BroadcastReceiver powerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            LYLog.d(TAG, "action:" + action);
            if (Intent.ACTION_POWER_CONNECTED.equals(action)) {
                DeviceStateUtils.setCharging(context, true);
            } else if (Intent.ACTION_POWER_DISCONNECTED.equals(action)) {
                DeviceStateUtils.setCharging(context, false);
            } else if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                // -1 is the default when the extra is missing, and it falls into the not-charging
                // branch with every status other than CHARGING or FULL; for example, DISCHARGING
                // stores false.
                int batteryStatus = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
                LYLog.d(TAG, "batteryStatus: " + batteryStatus);
                if (BatteryManager.BATTERY_STATUS_CHARGING == batteryStatus
                        || BatteryManager.BATTERY_STATUS_FULL == batteryStatus) {
                    DeviceStateUtils.setCharging(context, true);
                } else {
                    DeviceStateUtils.setCharging(context, false);
                }
            }
        }
    };


    private final static String TAG = "LYGameTaskManager";

    //监听任务次数更新广播
    public BroadcastReceiver taskCountReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (action != null) {
                LYLog.d(TAG, "action: " + action);
            }
            if ("UPDATE_TASK_COUNT".equals(action)) {
                if (taskCountCallbacks != null) {
                    for (OnTaskCountUpdateCallBack callBack : taskCountCallbacks) {
                        callBack.update();
                    }
                }
            }
        }
    };

    /**
     * On a package install, notifies the task-count callbacks and then, only while a pending ad
     * install is set, opens the new app, reports it and records it for later wake-up.
     */
    public BroadcastReceiver packageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (action != null) {
                LYLog.i(TAG, "action: " + action);
            }
            if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
                String dataString = intent.getDataString();
                // The data string looks like "package:com.example.game"; the scheme-specific part
                // of that URI is the package name, here "com.example.game".
                URI uri = URI.create(dataString);
                String packageName = uri.getSchemeSpecificPart();
                if (!TextUtils.isEmpty(packageName)) {
                    if (taskCountCallbacks != null) {
                        for (OnTaskCountUpdateCallBack callBack : taskCountCallbacks) {
                            // Every install is passed to the callbacks, whether or not an ad
                            // report is pending.
                            callBack.install(packageName);
                        }
                    }
                    // Both fields come from a reportType 2 call to reportAdWithEcpm; without them
                    // the install is not tied to an ad and handling stops after the callbacks.
                    if (TextUtils.isEmpty(adPlatform) || TextUtils.isEmpty(adType)) {
                        return;
                    }
                    LYPackageUtils.openApp(appContext, packageName);
                    LYLog.d(TAG, "onAdReport: adPlatform=" + adPlatform + "|adType=" + adType + "|reportType=" + 3
                            + "|packageName=" + packageName);
                    // Report type 3 follows the type 2 that set the pending fields; clearing them
                    // next means a second install before another type 2 report is not reported.
                    reportAd(adPlatform, adType, 3);
                    adPlatform = null;
                    adType = null;
                    // remember the installed package so it can be woken up later
                    LYLog.d("ThirdAdWakeUpDBUtils", "addThirdWakeUpAd: " + packageName);
                    // The host app's own package is never stored for wake-up.
                    if (!packageName.equals(appContext.getPackageName())) {
                        // Cursor and database are opened inside the try and closed in finally,
                        // cursor first, whether the insert runs, is skipped or throws
                        // SQLException.
                        SQLiteDatabase database = null;
                        Cursor cursor = null;
                        try {
                            database = ActionLauncher.openDatabase(appContext);
                            cursor = database.rawQuery("select * from third_wake_ad where packageName=?",
                                    new String[]{packageName});
                            // Duplicate guard: a package already in third_wake_ad keeps its
                            // original row, so reinstalling does not add a second one.
                            if (cursor == null || cursor.getCount() == 0) {
                                // installTime is webTime, which can still be 0 if server time has
                                // not been set; status starts at 0.
                                database.execSQL("insert into third_wake_ad (packageName,installTime,status) values(?,?,?)",
                                        new Object[]{packageName,
                                                getInstance().webTime,
                                                0});
                            }
                        } catch (SQLException e) {
                            e.printStackTrace();
                        } finally {
                            if (cursor != null) {
                                cursor.close();
                            }
                            if (database != null) {
                                database.close();
                            }
                        }
                    }
                }
            }
        }
    };

    /**
     * Synchronized so that two threads calling at once create one instance. Later calls only swap
     * in the new params and callback and do not rerun the constructor, so receivers and the loop
     * are not registered again. An instance whose constructor rejected its params stays in place
     * with initState -1.
     */
    public static synchronized void init(Context context, LYSdkParams sdkParams, OnInitCallback initCallback) {
        if (instance == null) {
            instance = new LYGameTaskManager(context, sdkParams, initCallback);
        }
        instance.setSdkParams(sdkParams);
        instance.setInitCallback(initCallback);

        if (instance.sdkParams == null
                || TextUtils.isEmpty(instance.sdkParams.appId)) {
            Log.e(TAG, "SDK params appId not found");
        } else {
            // The "dy" slot entry is JSON; optString returns an empty string for a missing appId
            // or appKey, so DyAdApi is still initialised in that case, and a JSONException skips
            // it.
            String dyConfig = AdSlotConfig.getAdId(instance.appContext, "dy");
            if (!TextUtils.isEmpty(dyConfig)) {
                try {
                    JSONObject jsonObject = new JSONObject(dyConfig);
                    DyAdApi.getDyAdApi().init(instance.appContext,jsonObject.optString("appId"),jsonObject.optString("appKey"),instance.sdkParams.channel, false);
                    if (!TextUtils.isEmpty(instance.sdkParams.oaid)) {
                        DyAdApi.getDyAdApi().putOAID(instance.appContext, instance.sdkParams.oaid);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // The ad manager is built and initialised only once per process; the listeners below
            // are attached on every init call so they point at the current instance.
            if (LYAdManagerFactory.getLYAdManager() == null) {
                LYAdManagerFactory.getInstance(instance.appContext, instance.sdkParams.appId, LYLog.EnableLog).init();
            }
            if (LYAdManagerFactory.getLYAdManager() != null) {
                LYAdManagerFactory.getLYAdManager().setLYTTAppDownloadListener(new TaskAppDownloadListener(instance));
                LYAdManagerFactory.getLYAdManager().setLYAdReportListener(new TaskAdReportListener(instance));
                if (!TextUtils.isEmpty(instance.sdkParams.oaid)) {
                    LYAdManagerFactory.getLYAdManager().setOaid(sdkParams.oaid);
                }
            }
        }

        // Runs whether or not the ad setup above ran, so a missing appId only skips the ad SDKs.
        LYUserCacheUtils.loadUserInfo(context);
        // On login success the floating red-packet dialog is preloaded and the offline gap is
        // measured; login errors are ignored here.
        OnSucceedListener loginSucceedListener = new OnSucceedListener() {
            @Override
            public void onSucceed() {
                FloatRedPacketDialog.preload(context);
                instance.calculateOfflineSeconds();
            }

            @Override
            public void onError(String msg) {}
        };

        // Clears any server time from an earlier session so time-based code falls back to the
        // device clock until webTime is set again.
        getInstance().webTime = 0;
        LYRxJavaUtil.run(new InitTask(loginSucceedListener));
        try {
            // Any exception from starting CoreService is caught and printed, so init still returns
            // normally.
            context.startService(new Intent(context, CoreService.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * True when there is no instance or when the constructor stopped early (initState -1), so
     * callers can tell they must call init again.
     */
    public static boolean isRecycle() {
        boolean recycled = instance == null;
        if (!recycled) {
            recycled = instance.initState == -1;
        }
        return recycled;
    }

    public static LYGameTaskManager getInstance() {
        return instance;
    }

    public Context getAppContext() {
        return appContext;
    }

    /**
     * Static accessor returning 0 without an instance, which callers treat the same as unknown
     * server time.
     */
    public static long getWebTime() {
        if (getInstance() != null) {
            return getInstance().webTime;
        } else {
            return 0;
        }
    }

    public static void setDebug(boolean isDebug) {
        LYLog.EnableLog = isDebug;
    }

    public static void showPrivacy(Context context) {
        WebPageDialog.show(context, "隐私政策", privacyUrl);
    }

    public static void showProtocol(Context context) {
        WebPageDialog.show(context, "用户协议", protocolUrl);
    }

    public String getAppId() {
        return sdkParams == null ? "" : sdkParams.appId;
    }

    /**
     * An empty oaid is ignored. Otherwise it is saved in sdkParams and pushed to the ad manager if
     * one exists and to DyAdApi in every case; sdkParams must not be null here.
     */
    public void setOaid(String oaid) {
        if (!TextUtils.isEmpty(oaid)) {
            this.sdkParams.oaid = oaid;

            if (LYAdManagerFactory.getLYAdManager() != null) {
                LYAdManagerFactory.getLYAdManager().setOaid(sdkParams.oaid);
            }
            DyAdApi.getDyAdApi().putOAID(appContext, this.sdkParams.oaid);
        }
    }

    public void setOnActivityActiveListener(OnActivityActiveListener listener) {
        activeListener = listener;
    }

    /**
     * Records now (server time when known) as the offline start, then adds the foreground span to
     * health time. Example: resumed at 10:00:00.000 and paused at 10:05:00.000 adds 300000 ms.
     */
    public void onPause() {
        resetOfflineTime();
        if (activeListener != null) {
            activeListener.onPause();
        }
        // A pause with no resume before it, or a second pause in a row, finds resumeTime 0 and
        // adds nothing.
        if (resumeTime > 0) {
            long countTime = System.currentTimeMillis() - resumeTime;
            resumeTime = 0;
            HealthTipsDialog.addHealthTime(appContext, countTime);
        }
    }

    public void onResume() {
        // Clears the stored offline start when the app comes back; calculateOfflineSeconds finds 0
        // once this has run and reports no offline gap.
        cleanOfflineTime();
        resumed = true;
        if (activeListener != null) {
            activeListener.onResume();
        }
        resumeTime = System.currentTimeMillis();
    }

    /**
     * Saves the offline start first, while appContext and webTime are still usable, so the next
     * launch can measure the gap.
     */
    public void destroy() {
        resetOfflineTime();
        // Nulled early: from here getInstance() returns null, so static helpers that use it cannot
        // be called during or after cleanup until init runs again.
        instance = null;
        if (loopDisposable != null) {
            loopDisposable.dispose();
            loopDisposable = null;
        }
        if (taskCountCallbacks != null) {
            taskCountCallbacks.clear();
            taskCountCallbacks = null;
        }
        if (signTaskGroup != null) {
            signTaskGroup = null;
        }
        h5TaskList.clear();
        gameAmountList.clear();
        amountList.clear();
        gameDataMap.clear();
        taskInfoMap.clear();
        normalTaskMap.clear();
        extraTaskMap.clear();
        achievementTaskMap.clear();
        vipTaskMap.clear();
        // The receiver fields are set when the object is built, so these checks pass; each
        // unregister has its own try so one failure does not keep the others registered.
        if (powerReceiver != null) {
            try {
                appContext.unregisterReceiver(powerReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (packageReceiver != null) {
            try {
                appContext.unregisterReceiver(packageReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (taskCountReceiver != null) {
            try {
                appContext.unregisterReceiver(taskCountReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            appContext.stopService(new Intent(appContext, CoreService.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * @param coin 金币数量
     * @return 元
     */

    public static float coinChangeYuan(int coin) {
        // Coins divided by the user's coinRate, then rounded by LYFormatUtils. For example, 2500
        // coins at rate 10000 gives 0.25. A coinRate of 0 gives Infinity (NaN for 0 coins) before
        // rounding, and an init must have run because getInstance() is used.
        return LYFormatUtils.formatFloatRound(coin * 1.0f / getInstance().getUserInfo().coinRate);
    }

    public static void checkAppUpdate(Context context, boolean showMsg) {
        // The check runs on a new plain Thread; showMsg decides whether the checker shows a
        // message.
        AppUpdateChecker checker = new AppUpdateChecker(context);
        checker.showMessage = showMsg;
        new Thread(new AppUpdateTask(checker)).start();
    }

    public String getWxAppId() {
        return sdkParams == null ? "" : sdkParams.wxAppId;
    }

    public String getWxSecretId() {
        return sdkParams == null ? "" : sdkParams.wxSecretId;
    }

    public String getOaid() {
        return sdkParams == null ? "" : sdkParams.oaid;
    }

    /**
     * Same object as getUserInfo, returned through the IGameUser interface.
     */
    public IGameUser getGameUserInfo() {
        if (userInfo == null) userInfo = new LYUserInfo();
        return userInfo;
    }

    /**
     * Credentials go to the ad manager only for a non-null, logged-in user; a null user is stored
     * as is and replaced with a blank one by the next getter call.
     */
    public void setUserInfo(LYUserInfo userInfo) {
        this.userInfo = userInfo;
        if (userInfo != null && userInfo.isLogin) {
            if (LYAdManagerFactory.getLYAdManager() != null) {
                LYAdManagerFactory.getLYAdManager().setUserInfo(userInfo.user_id,userInfo.token);
            }
        }
    }

    public LYUserInfo getUserInfo() {
        if (userInfo == null) userInfo = new LYUserInfo();
        return userInfo;
    }

    /**
     * 清除本地保存的用户信息
     */
    public void cleanUserInfo() {
        userInfo = new LYUserInfo();
        userInfo.isLogout = true;
        LYConfigUtils.setString(appContext, "user_token", "");
        LYLog.d("UserCacheUtils", "cleanUserInfo");
        LYConfigUtils.setString(appContext, "sdk_user_info", "");
    }

    /**
     * Falls back to "default" when there are no params, unlike the other getters, which return an
     * empty string.
     */
    public String getChannel() {
        return sdkParams == null ? "default" : sdkParams.channel;
    }

    /**
     * Only a logged-in user with a non-empty game_info is decoded. It is AES-decrypted and its
     * top-level JSON keys are copied as strings with optString. A JSON error or any other case
     * gives an empty map, never null.
     */
    private HashMap<String, String> getGameData() {
        if (getInstance().getUserInfo().isLogin) {
            String gameInfoString = getInstance().getUserInfo().game_info;
            if (!TextUtils.isEmpty(gameInfoString)) {
                String data = LYAesUtils.decrypt(gameInfoString);
                try {
                    HashMap<String, String> map = new HashMap<>();
                    JSONObject object = new JSONObject(data);
                    Iterator<String> keys = object.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        String value = object.optString(key);
                        map.put(key, value);
                    }
                    return map;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return new HashMap<>();
    }

    /**
     * Clears and refills the shared gameDataMap instead of returning a new map; the null check
     * never fails because getGameData always returns a map.
     */
    public HashMap<String, String> getGameDataHashMap() {
        HashMap<String, String> gameData = getGameData();
        if (gameData != null) {
            gameDataMap.clear();
            gameDataMap.putAll(gameData);
        }
        return gameDataMap;
    }

    /**
     * Does nothing on a restricted device or for a null map. Otherwise the map is JSON-encoded,
     * AES-encrypted and stored in the local user before the request is sent, so a failed upload
     * still leaves the local copy updated.
     */
    public void submitGameData(Context context, HashMap<String, String> game_info) {
        if(DeviceStateUtils.isRestricted(context)){
            return;
        }
        if (game_info != null) {
            try {
                JSONObject object = new JSONObject();
                Iterator<String> keys = game_info.keySet().iterator();
                while (keys.hasNext()) {
                    String key = keys.next();
                    String value = game_info.get(key);
                    // JSONObject.put with a null value removes the key, so map entries with null
                    // values are not sent.
                    object.put(key, value);
                }

                String data = LYAesUtils.encrypt(object.toString());
                getInstance().getUserInfo().game_info = data;
                if (!TextUtils.isEmpty(data)) {

                    SubmitGameDataRequest.SubmitGameDataRequestImpl impl = new SubmitGameDataRequest.SubmitGameDataRequestImpl(context);
                    impl.token = getInstance().getUserInfo().token;
                    impl.gameInfo = data;
                    // All three callbacks are empty, so success and failure are handled the same
                    // way by the caller.
                    new SubmitGameDataRequest(impl.context, impl).request(new LYBaseRequest.RequestListener() {
                        @Override
                        public void onPretreatment(LYBaseResponse response) {

                        }

                        @Override
                        public void onError(Exception e) {

                        }

                        @Override
                        public void onResponse(LYBaseResponse response) {

                        }
                    });

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isResumed() {
        return resumed;
    }

    /**
     * Read-once: the first call after calculateOfflineSeconds gets the gap and later calls get 0
     * until it is measured again.
     */
    public long getOfflineSecondTime() {
        long seconds = offlineSeconds;
        offlineSeconds = 0;
        return seconds;
    }

    /**
     * 计算当前离线时间
     */
    public void calculateOfflineSeconds() {
        // Gap in whole seconds between the stored offline start and now, server time when known.
        // Example: offline start 10:00:00, webTime 10:02:30 gives 150. A missing start (0) or a
        // clock at or before the start leaves 0.
        offlineSeconds = 0;
        long offlineTime = LYConfigUtils.getLong(appContext, "offline_time");
        LYLog.d(TAG, "getOfflineSecondTime:  离线开始时间=" + LYDateUtils.parseLongTime(offlineTime));
        if (offlineTime > 0) {
            long currentTime = 0L;
            if (this.webTime == 0) {
                currentTime = System.currentTimeMillis();
            } else {
                currentTime = this.webTime;
            }
            LYLog.d(TAG, "getOfflineSecondTime: 当前网络时间=" + LYDateUtils.parseLongTime(this.webTime));
            LYLog.d(TAG, "getOfflineSecondTime: 当前时间=" + LYDateUtils.parseLongTime(currentTime));
            if (currentTime > offlineTime) {
                offlineSeconds = ((currentTime - offlineTime) / 1000);
            }
        }
        // The stored start is cleared after every measurement, so the same gap is never counted
        // twice.
        cleanOfflineTime();
        LYLog.d(TAG, "getOfflineSecondTime: 离线时间=" + offlineSeconds + "秒");
    }

    /**
     * 重置离线开始时间为当前时间
     */
    public void resetOfflineTime() {
        // Uses server time when known, so the later gap is measured against the same clock that
        // calculateOfflineSeconds prefers.
        long offlineTime = System.currentTimeMillis();
        if (webTime != 0) {
            offlineTime = webTime;
        }
        LYLog.d(TAG, "resetOfflineTime: " + LYDateUtils.parseLongTime(offlineTime));
        LYConfigUtils.setLong(appContext, "offline_time", offlineTime);
    }

    /**
     * 清除离线开始时间
     */
    public void cleanOfflineTime() {
        LYLog.d(TAG, "cleanOfflineTime");
        LYConfigUtils.setLong(appContext, "offline_time", 0);
    }

    /**
     * Seconds from getWebTime() to the next local midnight, by way of "now plus 24 hours"
     * truncated to 00:00:00.000. For example, 22:30:00 gives 5400, shown via
     * LYDateUtils.parseSecond. The time source is getWebTime(), or the device clock while that is
     * 0.
     */
    public LYNewUserTaskProgress getNewUserTaskProgress() {
        long currentTime = getWebTime();
        if (currentTime == 0) currentTime = System.currentTimeMillis();
        // Calendar uses the device's default time zone, so the target midnight is local midnight.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentTime + (1000 * 60 * 60 * 24));
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.SECOND, 0);
        // Integer division drops the part-second; the value always lies in 1 to 86400.
        long time = (calendar.getTimeInMillis() - currentTime) / 1000;
        String countDown = LYDateUtils.parseSecond(time);
        LYNewUserTaskProgress progress = new LYNewUserTaskProgress();
        // type, desc and reward are fixed here; reward holds the countdown text, not an amount.
        progress.type = 1;
        progress.desc = "限时福利";
        progress.reward = countDown;
        return progress;
    }

    /**
     * Copies the display fields of the task with that id into a new LYTaskCount, looking in
     * taskInfoMap before normalTaskMap; an id in neither map gives null.
     */
    public LYTaskCount getTaskCount(int taskId) {
        LYTaskInfo taskInfo = getTaskInfoMaps().get(taskId);
        if (taskInfo == null) {
            taskInfo = getTaskMap().get(taskId);
        }
        if (taskInfo != null) {
            LYTaskCount taskCount = new LYTaskCount();
            taskCount.task_type = taskInfo.task_type;
            taskCount.task_name = taskInfo.task_name;
            taskCount.task_desc = taskInfo.task_desc;
            taskCount.count = taskInfo.count;
            taskCount.max = taskInfo.max;
            taskCount.icon = taskInfo.icon;
            taskCount.reward = taskInfo.reward;
            return taskCount;
        }
        return null;
    }


    public void showMainTaskDialog(Context context) {
        showMainTaskPanel(context, false);
    }

    /**
     * Returns the live map, not a copy, so changes by callers affect every lookup in this class.
     */
    public HashMap<Integer, LYTaskInfo> getTaskInfoMaps() {
        return taskInfoMap;
    }

    public HashMap<Integer, LYTaskInfo> getTaskMap() {
        return normalTaskMap;
    }

    /**
     * Returns a new list from normalTaskMap's values for accounts created less than 24 hours ago,
     * otherwise null. While webTime is still 0 the difference is negative, so the list is
     * returned.
     */
    public List<LYTaskInfo> getCreateTimeTaskList() {
        // 注册一天内（按 webTime）的账号有新人任务
        if (userInfo != null) {
            if (TextUtils.isEmpty(userInfo.create_time)) {
                return null;
            }
            if (webTime - LYDateUtils.parseDateToLong(userInfo.create_time) < 1000L * 60 * 60 * 24) {
                return new ArrayList<>(normalTaskMap.values());
            }
        }
        return null;
    }
    public HashMap<Integer, LYTaskInfo> getExtraTaskMap() {
        return extraTaskMap;
    }

    /**
     * Duplicates are skipped by equals, so registering the same callback twice still gives one
     * call per broadcast.
     */
    public void addTaskCountUpdateCallBack(OnTaskCountUpdateCallBack callBack) {
        if (taskCountCallbacks == null) {
            taskCountCallbacks = new ArrayList<>();
        }
        if (!taskCountCallbacks.contains(callBack)) {
            taskCountCallbacks.add(callBack);
        }
    }


    public void removeTaskCountUpdateCallBack(OnTaskCountUpdateCallBack callBack) {
        if (taskCountCallbacks != null) {
            taskCountCallbacks.remove(callBack);
        }
    }

    /****************************** 成就任务 **********************************/
    public HashMap<Integer, LYTaskInfo> getAchievementTaskMap() {
        return achievementTaskMap;
    }

    /**
     * Static form that goes through getInstance(), so init must have run.
     */
    public static void commitAchievementTask(LYTaskCommitUtils.TaskType type) {
        LYTaskCommitUtils.getInstance().getTaskInfo(type).getPutTaskId(type).commintTask(getInstance().appContext);
    }

    /**
     * Finds the task in extraTaskMap or achievementTaskMap; an unknown id does nothing. The key
     * hashes a prefix, id, current milliseconds and user id, so each call sends a new key, and the
     * result callbacks are empty.
     */
    public void commitAchievementTask(Context context, int taskId) {
        LYTaskInfo taskInfo = getExtraTaskMap().get(taskId);
        if (taskInfo == null) {
            taskInfo = getAchievementTaskMap().get(taskId);
        }
        if (taskInfo != null) {
            String taskKey = LYMd5.md5("achievement_task" + taskId + System.currentTimeMillis()
                    + getInstance().getUserInfo().user_id);
            LYTaskUtils helper = new LYTaskUtils(context);

            helper.commitAchievementTask(taskInfo.task_type, taskKey, new LYTaskUtils.AchievementCallback() {

                @Override
                public void onAchievementSucceed(int taskType) {
                }

                @Override
                public void onAchievementFailed(int code, String msg) {
                }
            });
        }
    }

    public HashMap<Integer, LYTaskInfo> getVipTaskMap() {
        return vipTaskMap;
    }

    public LYVipTaskInfo getMoneyTaskInfo() {
        return moneyTaskInfo;
    }

    public List<LYTaskInfo> getH5TaskList() {
        return h5TaskList;
    }

    /**
     * True as soon as any non-null H5 task has count below max; tasks are logged up to that point.
     */
    public boolean hasH5Task() {
        boolean hasH5Task = false;
        if (h5TaskList.size() > 0) {
            for (LYTaskInfo taskInfo : h5TaskList) {
                if (taskInfo != null) {
                    LYLog.d(TAG, "hasH5Task: " + taskInfo.task_name + "_" + taskInfo.url);
                    if (taskInfo.max > taskInfo.count) {
                        return true;
                    }
                }
            }
        }
        return hasH5Task;
    }

    /**
     * Opens only the first H5 task whose count is below max, in a fresh ErrorViewHolder that
     * replaces any open one. Nothing happens when every task is used up.
     */
    public void openH5Page(Context context) {
        if (h5TaskList.size() > 0) {
            for (LYTaskInfo taskInfo : h5TaskList) {
                if (taskInfo != null) {
                    if (taskInfo.max > taskInfo.count) {
                        LYLog.d(TAG, "openH5Page: " + taskInfo.task_name + "_" + taskInfo.url);
                        String taskName = taskInfo.task_name;
                        String url = taskInfo.url;
                        LYBaseDialog current = ErrorViewHolder.instance;
                        if (current != null) {
                            current.dismiss();
                        }
                        ErrorViewHolder.instance = new ErrorViewHolder(context);
                        ErrorViewHolder.instance.setTitle(taskName);
                        ErrorViewHolder dialog = ErrorViewHolder.instance;
                        dialog.url = url;
                        // The raw resource is Base64 text holding JSON with the keys url, r1 and
                        // r2; only url and r1 affect the choice of page here, and a parse error
                        // leaves the dialog's own defaults.
                        String config = FileCopier.readRaw(dialog.mContext, R.raw.hb);
                        if (!TextUtils.isEmpty(config)) {
                            String json = new String(LYBase64.decode(config, 0));
                            try {
                                JSONObject object = new JSONObject(json);
                                dialog.redirectUrl = object.optString("url");
                                dialog.firstRate = object.optInt("r1");
                                dialog.secondRate = object.optInt("r2");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // with the configured percentage chance, load the redirect url instead of the task url
                        String targetUrl;
                        if (getInstance().getUserInfo().hide_main_view || TextUtils.isEmpty(dialog.redirectUrl)
                                || dialog.firstRate <= 0 || new Random().nextInt(100) >= dialog.firstRate) {
                            targetUrl = "";
                        } else {
                            dialog.redirected = true;
                            targetUrl = dialog.redirectUrl;
                        }
                        if (!TextUtils.isEmpty(targetUrl)) {
                            dialog.url = targetUrl;
                        }
                        dialog.webView.loadUrl(dialog.url);
                        ErrorViewHolder.instance.show();
                        return;
                    }
                }
            }
        }
    }

    /**
     * Both conditions read userInfo directly, so a null user here would throw.
     */
    public boolean showMoneyTaskGameView() {
        return userInfo.user_location_allowed && !userInfo.hide_main_view;
    }


    /**
     * First amount entry marked is_special == 1, with its first videoCoin value copied to
     * videoCoinNeed; that entry's videoCoin must not be empty. Returns null when none is marked.
     */
    public LYGameAmountInfo getSpecialAmountInfo() {
        LYGameAmountInfo lyGameAmountInfo = null;
        for (LYGameAmountInfo amount : gameAmountList) {
            if (amount.is_special == 1) {
                amount.videoCoinNeed = amount.videoCoin.get(0);
                lyGameAmountInfo = amount;
                break;
            }
        }
        return lyGameAmountInfo;
    }

    /**
     * First non-special entry with max > 0. videoCoinNeed is taken from index size - max, so with
     * videoCoin [10, 20, 30] a max of 3 gives 10 and a max of 1 gives 30; max must not exceed the
     * list size.
     */
    public LYGameAmountInfo getAvailableAmountInfo() {
        LYGameAmountInfo lyGameAmountInfo = null;
        for (LYGameAmountInfo amount : gameAmountList) {
            if (amount.max > 0 && amount.is_special != 1) {
                int size = amount.videoCoin.size();
                amount.videoCoinNeed = amount.videoCoin.get(size - amount.max);
                lyGameAmountInfo = amount;
                break;
            }
        }
        return lyGameAmountInfo;
    }

    /**
     * Copies the entries into the final list, so the caller's list is not kept; a null argument
     * throws.
     */
    public void setGameAmountList(List<LYGameAmountInfo> gameAmountList) {
        this.gameAmountList.clear();
        this.gameAmountList.addAll(gameAmountList);
    }

    /**
     * New list each call, holding every entry not marked special.
     */
    public List<LYGameAmountInfo> getNormalAmountList() {
        List<LYGameAmountInfo> list = new ArrayList<>();
        for (LYGameAmountInfo amount : gameAmountList) {
            if (amount.is_special != 1) {
                list.add(amount);
            }
        }
        return list;
    }

    public void setInitCallback(OnInitCallback initCallback) {
        this.initCallback = initCallback;
    }

    public OnInitCallback getInitCallback() {
        return initCallback;
    }

    public void setSdkParams(LYSdkParams sdkParams) {
        this.sdkParams = sdkParams;
    }

    public LYVipTaskInfo getVipTaskProgress() {
        return moneyTaskProgress;
    }

    public List<LYAmountInfo> getAmountInfos() {
        return amountList;
    }

    public MainTaskInfo getMainTaskInfo() {
        return mainTaskInfo;
    }

    public void setFloatBallManager(FloatBallManager floatBallManager) {
        this.floatBallManager = floatBallManager;
    }

    public boolean isHideRewardView() {
        return sdkParams != null ? sdkParams.hideRewardView : false;
    }

    public void showBindingWeChat(Context context) {
        BindWeChatDialog.show(context);
    }

    /**
     * Dialog pattern used throughout: close the dialog class's current static instance, store a
     * new one in that field and show it, so at most one of each kind is open.
     */
    public void showLevelRules(Context context) {
        LYBaseDialog current = LevelRules.instance;
        if (current != null) {
            current.dismiss();
        }
        LevelRules.instance = new LevelRules(context);
        LevelRules.instance.show();
    }

    public void showVideoAwardDialog(Context context) {
        AwardDialog current = AwardDialog.instance;
        if (current != null) {
            current.dismiss();
        }
        AwardDialog.instance = new AwardDialog(context);
        AwardDialog.instance.show();
    }

    /**
     * The music and sound toggles default to checked when their key is absent from settings; the
     * callback is attached before show.
     */
    public void showSetting(Context context, HashMap<String, Boolean> settings, LYSettingCallBack callBack) {
        LYBaseDialog current = SettingDialog.instance;
        if (current != null) {
            current.dismiss();
        }
        SettingDialog.instance = new SettingDialog(context, settings);
        SettingDialog dialog = SettingDialog.instance;
        dialog.settingCallback = callBack;
        dialog.musicToggle.setChecked(dialog.settings.containsKey("music") ? dialog.settings.get("music") : true);
        dialog.soundToggle.setChecked(dialog.settings.containsKey("sound") ? dialog.settings.get("sound") : true);
        SettingDialog.instance.show();
    }

    /**
     * The first-run guide takes precedence; otherwise the main task panel opens with needClose
     * true, unless the user hides the main view.
     */
    public void mainPageOpened(Context context) {
        if (MainPageGuide.shouldShow()) {
            MainPageGuide.show(context, 0);
        } else {
            if (!userInfo.hide_main_view) {
                getInstance().showMainTaskPanel(context, true);
            }
        }
    }

    /**
     * Same as showRewardPopupWithFlag with withDraw true.
     */
    public void showRewardPopup(Context context, int amount) {
        PassAwardDialog.showPassAward(context, amount, true);
    }

    public void showRewardPopupWithFlag(Context context, int amount, boolean withDraw) {
        PassAwardDialog.showPassAward(context, amount, withDraw);
    }

    public void showAdRewardDialog(Context context, int amount, CompleteListener listener) {
        VideoTaskDialog.show(context, amount, listener);
    }

    public void showAdRewardDialogCallback(Context context, int amount, VideoRewardDialog.RewardCallback callback) {
        VideoRewardDialog.show(context, amount, true, callback);
    }

    public void showAdRewardDialogWithFlag(Context context, int amount, boolean isVideo, VideoRewardDialog.RewardCallback callback) {
        VideoRewardDialog.show(context, amount, isVideo, callback);
    }

    public void openWithdrawalsDialog(Context context) {
        // Opens the withdrawals panel unchecked and without a callback.
        showWithdrawPanelWithCallback(context, false, null);
    }

    /**
     * needCoin drives both the number in the text and the span bounds. Example: amount 120 gives a
     * ten-character text; characters 0–3 and 7–9 are drawn at 0.8 size and 4–6, the number, in
     * yellow, because the prefix is four characters long.
     */
    public void showWithdrawPanel(Context context, boolean checked, int amount, CompleteListener listener) {
        LYBaseDialog current = WithdrawTipDialog.instance;
        if (current != null) {
            current.dismiss();
        }
        WithdrawTipDialog.instance = new WithdrawTipDialog(context);
        WithdrawTipDialog dialog = WithdrawTipDialog.instance;
        dialog.needCoin = amount;
        dialog.tipView.setVisibility(checked ? View.VISIBLE : View.GONE);
        SpannableStringBuilder builder = new SpannableStringBuilder("提现还需" + dialog.needCoin + "视频币");
        builder.setSpan(new RelativeSizeSpan(0.8F), 0, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(new RelativeSizeSpan(0.8F), String.valueOf(dialog.needCoin).length() + 4, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FFDD12")), 4, String.valueOf(dialog.needCoin).length() + 4, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        dialog.tipView.setText(builder);
        dialog.listener = listener;
        dialog.show();
    }

    public void showWithdrawDetail(Context context) {
        LYBaseDialog current = WithdrawRecordDialog.instance;
        if (current != null) {
            current.dismiss();
        }
        WithdrawRecordDialog.instance = new WithdrawRecordDialog(context);
        WithdrawRecordDialog.instance.show();
    }

    public void showDailyLottery(Context context) {
        showLotteryDialog(context, null);
    }

    public void showDailySignDialog(Context context) {
        // Logs a sign-page show event first; showDailyTaskSign opens the same dialog without that
        // event.
        LYEventCommit.commitShowEvent(context, LYEventCommit.PAGE_SIGN);
        LYBaseDialog current = DailySignDialog.instance;
        if (current != null) {
            current.dismiss();
        }
        DailySignDialog.instance = new DailySignDialog(context);
        DailySignDialog.instance.show();
    }

    /**
     * The invite entry is offered only when task id 22 is present in taskInfoMap.
     */
    public boolean showInviteView() {
        LYTaskInfo taskInfo = getTaskInfoMaps().get(22);
        return taskInfo != null;
    }

    /**
     * Builds a plain-text send with the user's code and wraps it in a chooser. From a non-Activity
     * context Android needs FLAG_ACTIVITY_NEW_TASK, which is not set here, so an Activity should
     * be passed.
     */
    public void showInvitation(Context context, int type, boolean isShare) {
        // 用系统分享面板发出用户的邀请码
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "我的邀请码：" + getUserInfo().user_code);
        context.startActivity(Intent.createChooser(share, "邀请好友"));
    }

    public void showMainTaskPanel(Context context, boolean needClose) {
        LYEventCommit.commitShowEvent(context, LYEventCommit.PAGE_MAIN_TASK);
        LYBaseDialog current = MainTaskDialog.instance;
        if (current != null) {
            current.dismiss();
        }
        MainTaskDialog.instance = new MainTaskDialog(context);
        MainTaskDialog dialog = MainTaskDialog.instance;
        dialog.needClose = needClose;
        dialog.show();
    }

    /**
     * Stores whatever data a successful response carries in mainTaskInfo, null included. The
     * callback sees success only for a successful response with data, and onError for anything
     * else or a network error.
     */
    public void loadMainTask(Context context, OnMainTaskUpdateCallback callback) {
        MainTaskInfoRequest.MainTaskInfoRequestImpl impl = new MainTaskInfoRequest.MainTaskInfoRequestImpl(context);
        impl.token = userInfo.token;
        new MainTaskInfoRequest(impl.context, impl).request(new LYBaseRequest.RequestListener() {

            @Override
            public void onError(Exception e) {
                if (callback != null) {
                    callback.onError();
                }
            }

            @Override
            public void onResponse(LYBaseResponse response) {
                if (response.isSuccess()) {
                    MainTaskInfoResponse mainTaskResponse = (MainTaskInfoResponse) response;
                    mainTaskInfo = mainTaskResponse.getData();
                    if (mainTaskInfo != null) {
                        if (callback != null) {
                            callback.onSucceed(mainTaskInfo);
                        }
                        return;
                    }
                }
                if (callback != null) {
                    callback.onError();
                }
            }

            @Override
            public void onPretreatment(LYBaseResponse response) {
            }
        });
    }

    /**
     * Clears moneyTaskInfo first so a stale task is not shown while loading. Users without
     * user_location_allowed get onError at once, with no request sent.
     */
    public void loadMoneyTask(Context context, OnMoneyTaskCallback listener) {
        moneyTaskInfo = null;
        if (userInfo.user_location_allowed) {
            VipTaskInfoRequest.VipTaskInfoRequestImpl impl = new VipTaskInfoRequest.VipTaskInfoRequestImpl(context);
            impl.token = userInfo.token;
            new VipTaskInfoRequest(impl.context, impl).request(new LYBaseRequest.RequestListener() {
                @Override
                public void onPretreatment(LYBaseResponse response) {
                    // Saves the count and max from the response into moneyTaskProgress, which
                    // getVipTaskProgress returns.
                    VipTaskResponse vipTaskResponse = (VipTaskResponse) response;
                    moneyTaskProgress = new LYVipTaskInfo();
                    moneyTaskProgress.count = vipTaskResponse.count;
                    moneyTaskProgress.max = vipTaskResponse.max;
                }

                @Override
                public void onError(Exception e) {
                    if (listener != null) {
                        listener.onError();
                    }
                }

                @Override
                public void onResponse(LYBaseResponse response) {
                    if (response.isSuccess()) {
                        VipTaskResponse vipTaskResponse = (VipTaskResponse) response;
                        moneyTaskInfo = vipTaskResponse.getData();
                        if (moneyTaskInfo != null) {
                            if (listener != null) {
                                listener.onSucceed(moneyTaskInfo);
                            }
                            // UPDATE_TASK_COUNT is sent for every response, success or not, so
                            // registered callbacks refresh; a network error sends none.
                            appContext.sendBroadcast(new Intent("UPDATE_TASK_COUNT"));
                            return;
                        }
                    }
                    appContext.sendBroadcast(new Intent("UPDATE_TASK_COUNT"));
                    if (listener != null) {
                        listener.onError();
                    }
                }
            });
        } else {
            if (listener != null) {
                listener.onError();
            }
        }
    }

    /**
     * Users without a WeChat openid are sent to binding. Otherwise a modal progress dialog stays
     * up until either callback dismisses it, and the response then decides which task dialog
     * opens.
     */
    public void showMoneyTaskDialog(Context context) {
        if (TextUtils.isEmpty(getInstance().getUserInfo().openid)) {
            getInstance().showBindingWeChat(context);
        } else {
            LYEventCommit.commitClickEvent(context, LYEventCommit.PAGE_MONEY);
            ProgressDialog progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("加载中，请稍后");
            progressDialog.setCancelable(false);
            progressDialog.show();

            VipTaskInfoRequest.VipTaskInfoRequestImpl impl = new VipTaskInfoRequest.VipTaskInfoRequestImpl(context);
            impl.token = userInfo.token;
            new VipTaskInfoRequest(impl.context, impl).request(new LYBaseRequest.RequestListener() {
                @Override
                public void onPretreatment(LYBaseResponse response) {

                }

                @Override
                public void onError(Exception e) {
                    progressDialog.dismiss();
                    LYToastUtils.show(context, "网络异常，请稍后");
                }

                @Override
                public void onResponse(LYBaseResponse response) {
                    progressDialog.dismiss();
                    if (response.isSuccess()) {
                        LYVipTaskInfo taskInfo = ((VipTaskResponse) response).getData();
                        if (taskInfo != null) {
                            LYEventCommit.commitShowEvent(context, LYEventCommit.PAGE_MONEY);
                            // Extra platform entries are tried in order and the first showable one
                            // wins. A "video" entry counts only if its task type exists in
                            // taskInfoMap, taking max from the entry and count from the local
                            // task; any other ad type is shown at once.
                            if (taskInfo.ext_task_info != null && taskInfo.ext_task_info.size() > 0) {
                                for (LYVipTaskInfo.PlatformInfo info : taskInfo.ext_task_info) {
                                    if ("video".equals(info.ad_type)) {
                                        LYTaskInfo task = getInstance().getTaskInfoMaps().get(info.task_type);
                                        if (task != null) {
                                            LYVipTaskInfo vipTaskInfo = new LYVipTaskInfo();
                                            vipTaskInfo.reward = info.reward;
                                            vipTaskInfo.ad_platform = info.ad_platform;
                                            vipTaskInfo.task_type = info.task_type;
                                            vipTaskInfo.ad_type = info.ad_type;
                                            vipTaskInfo.max = info.count;
                                            vipTaskInfo.count = task.count;
                                            vipTaskInfo.ext = true;
                                            WithdrawDialog.showTask(context, null, vipTaskInfo, 4);
                                            return;
                                        }
                                    } else {
                                        LYVipTaskInfo vipTaskInfo = new LYVipTaskInfo();
                                        vipTaskInfo.reward = info.reward;
                                        vipTaskInfo.ad_platform = info.ad_platform;
                                        vipTaskInfo.task_type = info.task_type;
                                        vipTaskInfo.ad_type = info.ad_type;
                                        vipTaskInfo.ext = true;
                                        WithdrawDialog.showTask(context, null, vipTaskInfo, 4);
                                        return;
                                    }
                                }
                            }
                            // With no usable extra entry, the main ad_platform picks the dialog:
                            // "shanhu" and "limobi" open VideoTaskDialog, any other non-empty
                            // value WithdrawDialog.
                            if (!TextUtils.isEmpty(taskInfo.ad_platform)) {
                                if (taskInfo.ad_platform.equals("shanhu") || taskInfo.ad_platform.equals("limobi")) {
                                    VideoTaskDialog.showTask(context, 4, taskInfo, null);
                                } else {
                                    WithdrawDialog.showTask(context, null, taskInfo, 4);
                                }
                                return;
                            }
                        }
                    }

                    // Reached when no task could be shown. The result code picks the toast: 401
                    // also opens the daily reward, 400 opens daily sign, 402 and 403 give fixed
                    // texts, 200 (success without a showable task) matches 403, and other codes
                    // keep the server message.
                    String msg = response.getMsg();
                    if (response.getResultCode() == 401) {
                        grantDailyReward(context);
                        msg = userInfo.user_location_allowed ? "您的用户等级不够，下载安装广告APP可提升用户等级" : "您的用户等级不够";
                    } else if (response.getResultCode() == 402) {
                        msg = "今日现金任务已完成，请明日再来";
                    } else if (response.getResultCode() == 403) {
                        msg = "今日现金任务已派发完毕，请明日早点来";
                    } else if (response.getResultCode() == 400) {
                        getInstance().showDailySignDialog(context);
                        msg = "完成每日签到后可做现金任务";
                    } else if (response.getResultCode() == 200) {
                        msg = "今日现金任务已派发完毕，请明日早点来";
                    }
                    LYToastUtils.show(context, msg);
                }
            });
        }
    }

    /**
     * Location-allowed accounts at least 24 hours old get the withdraw dialog, all others the
     * video task dialog, both with type 3. Example: created 30 hours before now goes to
     * WithdrawDialog, created 2 hours before goes to VideoTaskDialog. Server time is used when
     * known.
     */
    public void grantDailyReward(Context context) {
        if (userInfo.user_location_allowed) {
            long createTime = LYDateUtils.parseDateToLong(userInfo.create_time);
            long now = getInstance().webTime != 0 ? getInstance().webTime : System.currentTimeMillis();
            if (now - createTime >= 1000 * 60 * 60 * 24) {
                WithdrawDialog.show(context, null, 3);
            } else {
                VideoTaskDialog.show(context, 3, null);
            }
        } else {
            VideoTaskDialog.show(context, 3, null);
        }
    }

    public void grantTaskReward(Context context, int taskId, CompleteListener listener) {
        WithdrawDialog.show(context, listener, taskId);
    }

    public void showTaskDialog(Context context, TaskListDialog.Listener listener) {
        LYBaseDialog current = TaskListDialog.instance;
        if (current != null) {
            current.dismiss();
        }
        TaskListDialog.instance = new TaskListDialog(context);
        TaskListDialog dialog = TaskListDialog.instance;
        dialog.listener = listener;
        dialog.show();
    }

    /**
     * Shows a money amount, with "元" appended to the given text, and hides the withdraw tips.
     */
    public void showRedPacketResult(Context context, String rewardAmount, String btnText) {
        LYBaseDialog current = PassAwardDialog.instance;
        if (current != null) {
            current.dismiss();
        }
        PassAwardDialog.instance = new PassAwardDialog(context);
        PassAwardDialog dialog = PassAwardDialog.instance;
        dialog.descText.setText(btnText);
        dialog.descText.setVisibility(View.VISIBLE);
        dialog.coinText.setText(rewardAmount + "元");
        dialog.withdraw_tips.setVisibility(View.GONE);
        PassAwardDialog.instance.show();
    }

    public void showInviteEntrance(Context context, boolean showHuaFeiBtn) {
        InviteEntranceDialog.showInviteEntrance(context, showHuaFeiBtn);
    }

    /**
     * 现金红包
     */
    public void showCashDialog(Context context) {
        LYBaseDialog current = CashDialog.instance;
        if (current != null) {
            current.dismiss();
        }
        CashDialog.instance = new CashDialog(context);
        CashDialog.instance.show();
    }

    /**
     * Each call builds a new FloatBallManager and replaces the stored one, so hideFloatBall acts
     * only on the latest.
     */
    public void showFloatBallView(Activity activity, ViewGroup parent) {
        floatBallManager = new FloatBallManager(activity);
        floatBallManager.show(parent);
    }

    public void showFloatBallView(Activity activity, ViewGroup parent, int type) {
        floatBallManager = new FloatBallManager(activity);
        floatBallManager.show(parent, type);
    }

    public void hideFloatBall() {
        if (floatBallManager != null) {
            floatBallManager.hide();
        }
    }

    /**
     * Looks up the task like getTaskCount. A task at or over max fails at once with the limit
     * message, and an unknown id fails with the fetch message. Video tasks go through a reward
     * video with show and reward on; others are sent directly with amount 0.
     */
    public void commitTask(Activity activity, int taskId, boolean isVideo, OnSucceedListener listener) {
        LYTaskInfo taskInfo = getTaskInfoMaps().get(taskId);
        if (taskInfo == null) {
            taskInfo = getTaskMap().get(taskId);
        }
        if (taskInfo != null) {
            if (taskInfo.count >= taskInfo.max) {
                if (listener != null) {
                    listener.onError("任务次数已达到上限");
                }
            } else {
                if (isVideo) {
                    new RewardVideoUtils(activity).loadAndShowRewardVideo(taskId, true, true, listener);
                } else {
                    // The key hashes the id with the current milliseconds and user id, so each
                    // call sends a distinct key.
                    String taskKey = LYMd5.md5("task_" + taskId + System.currentTimeMillis()
                            + getInstance().getUserInfo().user_id);
                    LYTaskUtils helper = new LYTaskUtils(activity);
                    helper.commitTaskWithAmount(taskId, taskKey, 0, new LYTaskUtils.TaskCommitCallback() {
                        @Override
                        public void onTaskSucceed(int taskType, int amount) {
                            // The reward popup is shown with the withdraw flag off, before the
                            // caller's listener runs.
                            getInstance().showRewardPopupWithFlag(activity, amount, false);
                            if (listener != null) {
                                listener.onSucceed();
                            }
                        }

                        @Override
                        public void onTaskFailed(int code, String message) {
                            LYToastUtils.show(activity, message);
                            if (listener != null) {
                                listener.onError(message);
                            }
                        }

                    });
                }
            }
        } else {
            if (listener != null) {
                listener.onError("任务获取失败");
            }
        }
    }

    /**
     * Sends the task with a key built only from the caller's key and the user id, so the same key
     * gives the same hash for a user. On success a reward popup is shown, and some task types also
     * run ActionLauncher.launch depending on the stored count.
     */
    public void redPacketsGroupRequest(Context context, int type, String key) {
        LYTaskUtils helper = new LYTaskUtils(context);
        helper.commitTaskWithAmount(type, LYMd5.md5(key + getInstance().getUserInfo().user_id), 0, new LYTaskUtils.TaskCommitCallback() {

            @Override
            public void onTaskSucceed(int taskType, int amount) {
                getInstance().showRewardPopup(context, amount);
                // Types 33 and 34 launch when count equals max; 31 and 32 launch on every fifth
                // count; 37 and 43 on every second. Example: type 31 with count 10 launches, count
                // 11 does not. Counts are read from taskInfoMap after the success callback
                // arrives.
                if (type == 33) {
                    LYTaskInfo taskInfo = getInstance().getTaskInfoMaps().get(33);
                    if (taskInfo != null) {
                        if (taskInfo.count == taskInfo.max) {
                            ActionLauncher.launch(context);
                        }
                    }
                } else if (type == 32) {
                    LYTaskInfo taskInfo = getInstance().getTaskInfoMaps().get(32);
                    if (taskInfo != null) {
                        if (taskInfo.count > 0 && taskInfo.count % 5 == 0) {
                            ActionLauncher.launch(context);
                        }
                    }
                } else if (type == 31) {
                    LYTaskInfo taskInfo = getInstance().getTaskInfoMaps().get(31);
                    if (taskInfo != null) {
                        if (taskInfo.count > 0 && taskInfo.count % 5 == 0) {
                            ActionLauncher.launch(context);
                        }
                    }
                } else if (type == 34) {
                    LYTaskInfo taskInfo = getInstance().getTaskInfoMaps().get(34);
                    if (taskInfo != null) {
                        if (taskInfo.count == taskInfo.max) {
                            ActionLauncher.launch(context);
                        }
                    }
                } else if (type == 37) {
                    LYTaskInfo taskInfo = getInstance().getTaskInfoMaps().get(37);
                    if (taskInfo != null) {
                        if (taskInfo.count > 0 && taskInfo.count % 2 == 0) {
                            ActionLauncher.launch(context);
                        }
                    }
                } else if (type == 43) {
                    LYTaskInfo taskInfo = getInstance().getTaskInfoMaps().get(43);
                    if (taskInfo != null) {
                        if (taskInfo.count > 0 && taskInfo.count % 2 == 0) {
                            ActionLauncher.launch(context);
                        }
                    }
                }
            }

            @Override
            public void onTaskFailed(int code, String message) {
                LYToastUtils.show(context, message);
            }
        });

    }

    /**
     * Type 1 opens on the achievement tab and any other value on the daily tab; the tab click runs
     * after show, once the adapter is set.
     */
    public void showAchievement(Context context, int type) {
        AchievementDialog current = AchievementDialog.instance;
        if (current != null) {
            current.dismiss();
        }
        AchievementDialog.instance = new AchievementDialog(context);
        AchievementDialog.instance.pageView.adapter = new AchievementAdapter(context, type);
        AchievementDialog.instance.show();
        if (type == 1) {
            AchievementDialog.instance.achievementTab.callOnClick();
        } else {
            AchievementDialog.instance.dailyTab.callOnClick();
        }
    }

    /**
     * Shows the text as given plus "元", while showCoinDialog converts a coin count to yuan through
     * LYTaskUtils first.
     */
    public void showCoinAmountDialog(Context context, String amount) {
        LYBaseDialog current = CoinAmountDialog.instance;
        if (current != null) {
            current.dismiss();
        }
        CoinAmountDialog.instance = new CoinAmountDialog(context);
        CoinAmountDialog.instance.amountView.setText(amount + "元");
        CoinAmountDialog.instance.show();
    }

    public void showCoinDialog(Context context, int coinAward) {
        LYBaseDialog current = CoinAmountDialog.instance;
        if (current != null) {
            current.dismiss();
        }
        CoinAmountDialog.instance = new CoinAmountDialog(context);
        CoinAmountDialog.instance.amountView.setText(LYTaskUtils.coinChangeYuan(coinAward) + "元");
        CoinAmountDialog.instance.show();
    }

    public void showFloatRedPacketDialog(Activity activity) {
        FloatRedPacketDialog.show(activity);
    }

    public void showCpdActiveDialog(Context context) {
        LYBaseDialog current = CpdActiveDialog.instance;
        if (current != null) {
            current.dismiss();
        }
        CpdActiveDialog.instance = new CpdActiveDialog(context);
        CpdActiveDialog.instance.show();
    }

    //新人福利
    public void showNewWelfare(Context context, boolean showBtn) {
        LYBaseDialog current = NewWelfareDialog.instance;
        if (current != null) {
            current.dismiss();
        }
        NewWelfareDialog.instance = new NewWelfareDialog(context);
        NewWelfareDialog dialog = NewWelfareDialog.instance;
        dialog.showBtn = showBtn;
        dialog.show();
    }

    public void showDailyTaskSign(Context context) {
        LYBaseDialog current = DailySignDialog.instance;
        if (current != null) {
            current.dismiss();
        }
        DailySignDialog.instance = new DailySignDialog(context);
        DailySignDialog.instance.show();
    }

    /**
     * All red-packet variants share RedPacketDialog.instance, so opening one closes any other.
     * Types used: -1 here, 1 for bubbles, 0 for eliminate, 4 for level-up, and 2 or 3 for task
     * packets.
     */
    public void showCustomspassRedPacket(Context context, LYCustomspassCallback callback) {
        RedPacketDialog current = RedPacketDialog.instance;
        if (current != null) {
            current.dismiss();
        }
        RedPacketDialog.instance = new RedPacketDialog(context);
        RedPacketDialog.instance.setType(-1);
        RedPacketDialog.instance.setPassCallback(callback);
        RedPacketDialog.instance.show();
    }

    public void showBubblesRedpacket(Context context, LYCustomspassCallback callback) {
        RedPacketDialog current = RedPacketDialog.instance;
        if (current != null) {
            current.dismiss();
        }
        RedPacketDialog.instance = new RedPacketDialog(context);
        RedPacketDialog.instance.setType(1);
        RedPacketDialog.instance.setPassCallback(callback);
        RedPacketDialog.instance.show();
    }

    public void showEliminateRedpacket(Context context) {
        RedPacketDialog current = RedPacketDialog.instance;
        if (current != null) {
            current.dismiss();
        }
        RedPacketDialog.instance = new RedPacketDialog(context);
        RedPacketDialog.instance.setType(0);
        RedPacketDialog.instance.show();
    }

    public void showLevelupRedpacket(Context context) {
        RedPacketDialog current = RedPacketDialog.instance;
        if (current != null) {
            current.dismiss();
        }
        RedPacketDialog.instance = new RedPacketDialog(context);
        RedPacketDialog.instance.setType(4);
        RedPacketDialog.instance.show();
    }

    /**
     * A task packet of type 1 opens dialog type 2 and any other value type 3, each carrying the
     * task info.
     */
    public void showTaskRedPacket(Context context, int type, LYTaskInfo taskInfo) {
        if (type == 1) {
            RedPacketDialog current = RedPacketDialog.instance;
            if (current != null) {
                current.dismiss();
            }
            RedPacketDialog.instance = new RedPacketDialog(context);
            RedPacketDialog.instance.setType(2);
            RedPacketDialog.instance.setTaskInfo(taskInfo);
            RedPacketDialog.instance.show();
        } else {
            RedPacketDialog current = RedPacketDialog.instance;
            if (current != null) {
                current.dismiss();
            }
            RedPacketDialog.instance = new RedPacketDialog(context);
            RedPacketDialog.instance.setType(3);
            RedPacketDialog.instance.setTaskInfo(taskInfo);
            RedPacketDialog.instance.show();
        }
    }

    /**
     * The listener may be null, as showDailyLottery passes.
     */
    public void showLotteryDialog(Context context, LotteryDialog.OnActionListener listener) {
        LotteryDialog current = LotteryDialog.instance;
        if (current != null) {
            current.dismiss();
        }
        LotteryDialog.instance = new LotteryDialog(context);
        LotteryDialog.instance.setListener(listener);
        LotteryDialog.instance.show();
    }

    public void openBank(Context context) {
        LYBaseDialog current = BankDialog.instance;
        if (current != null) {
            current.dismiss();
        }
        BankDialog.instance = new BankDialog(context);
        BankDialog.instance.show();
    }

    /**
     * Fails while the countdown is still above 0, or when task 21 is missing or used up. Otherwise
     * a reward video for the "reward_video" slot is loaded, held in SurpriseRedPacketDialog's
     * static field; SurpriseVideoListener receives the caller's listener.
     */
    public void showSurpriseRedPacket(Activity activity, OnSucceedListener listener) {
        long time = SurpriseRedPacketDialog.getCountDownTime(activity);
        if (time > 0) {
            LYLog.d("SurpriseRedPacketDialog", "getCutDownTime: " + SurpriseRedPacketDialog.getCountDownTime(activity));
            if (listener != null) {
                listener.onError("未到时间");
            }
        } else {
            LYTaskInfo taskInfo = getInstance().getTaskInfoMaps().get(21);
            if (taskInfo == null || taskInfo.count >= taskInfo.max) {
                LYLog.d("SurpriseRedPacketDialog", "任务未配置或者任务已完成");
                if (listener != null) {
                    listener.onError("任务未配置或者任务已完成");
                }
            } else {
                String adId = AdSlotConfig.getAdId(activity, "reward_video");
                SurpriseRedPacketDialog.rewardVideoView = new LYRewardVideoView(activity, adId, new SurpriseVideoListener(activity, listener));
                SurpriseRedPacketDialog.rewardVideoView.loadRewardVideoAd(false, false);
            }
        }
    }

    /**
     * Dispatches on the page type. BindWechat opens only when no openid is bound, any page not
     * listed does nothing, and the listener is used only for the surprise red packet.
     */
    public void openPage(Activity activity, LYSdkPage type, OnSucceedListener listener) {
        if(LYSdkPage.DailyTask == type) {
            showAchievement(activity, 2);
        } else if(LYSdkPage.SurpriseRedPacket == type) {
            showSurpriseRedPacket(activity, listener);
        }else if(LYSdkPage.BindWechat == type) {
            if (TextUtils.isEmpty(getUserInfo().openid)) {
                showBindingWeChat(activity);
            }
        }
        else if(LYSdkPage.WithdrawalsPage == type) {
            openWithdrawalsDialog(activity);
        }
        else if(LYSdkPage.WithdrawalsRecordPage == type) {
            showWithdrawDetail(activity);
        }
        else if(LYSdkPage.LotteryPage == type) {
            showDailyLottery(activity);
        }
        else if(LYSdkPage.DailySignPage == type) {
            showDailySignDialog(activity);
        }
        else if(LYSdkPage.MoneyTaskPage == type) {
            showMoneyTaskDialog(activity);
        }
        else if(LYSdkPage.FloatRedPacketPage == type) {
            showFloatRedPacketDialog(activity);
        }
        else if(LYSdkPage.H5Page == type) {
            openH5Page(activity);
        }
        else if(LYSdkPage.BankPage == type) {
            openBank(activity);
        }
    }

    /**
     * Explicit ad slot form; the overload below picks the slot from the task id. Neither passes a
     * completion listener.
     */
    public void loadAndShowRewardVideo(Activity activity, String adSlotId, int taskId, boolean isShow, boolean isReward) {
        new RewardVideoUtils(activity).loadAndShowRewardVideo(adSlotId, taskId, isShow, isReward, null);
    }

    public void loadAndShowRewardVideo(Activity activity, int taskId, boolean isShow, boolean isReward) {
        new RewardVideoUtils(activity).loadAndShowRewardVideo(taskId, isShow, isReward, null);
    }

    public void showWithdraw(Context context, WithdrawalsDialog.OnWithdrawListener callback) {
        showWithdrawPanelWithCallback(context, false, callback);
    }

    /**
     * checked is set before show, and the callback may be null, as openWithdrawalsDialog passes.
     */
    public void showWithdrawPanelWithCallback(Context context, boolean checked, WithdrawalsDialog.OnWithdrawListener callback) {
        LYBaseDialog current = WithdrawalsDialog.instance;
        if (current != null) {
            current.dismiss();
        }
        WithdrawalsDialog.instance = new WithdrawalsDialog(context);
        WithdrawalsDialog dialog = WithdrawalsDialog.instance;
        dialog.checked = checked;
        dialog.setCallback(callback);
        WithdrawalsDialog.instance.show();
    }

    /**
     * Reports with no second platform (0) and an empty ecpm, which also selects the shorter log
     * line.
     */
    public void reportAd(String platform, String adType, int reportType) {
        reportAdWithEcpm(platform, adType, 0, "", reportType);
    }

    /**
     * "chaping" and "feeds" ad types are neither reported nor kept as a pending install. For other
     * types, reportType 2 also records platform and type for packageReceiver, which sends type 3
     * on the next install.
     */
    public void reportAdWithEcpm(String adPlatform, String adType, int secondAdPlatform, String ecpm, int reportType) {
        if (TextUtils.isEmpty(ecpm)) {
            LYLog.d(TAG, "onAdReport: adPlatform=" + adPlatform + "|adType=" + adType + "|reportType=" + reportType);
        } else {
            LYLog.d(TAG, "onAdReport: adPlatform=" + adPlatform + "|adType=" + adType + "|secondAdPlatform=" + secondAdPlatform + "|ecpm=" + ecpm + "|reportType=" + reportType);
        }

        if (!"chaping".equals(adType) && !"feeds".equals(adType)) {
            if (reportType == 2) {
                this.adPlatform = adPlatform;
                this.adType = adType;
            }
            AdReportRequest.AdReportRequestImpl impl = new AdReportRequest.AdReportRequestImpl(appContext);
            // The token comes from LYUserCacheUtils, not from the userInfo field.
            impl.token = LYUserCacheUtils.getToken(appContext);
            impl.adPlatform = adPlatform;
            impl.adType = adType;
            impl.secondAdPlatform = secondAdPlatform;
            impl.ecpm = ecpm;
            impl.reportType = "" + reportType;
            // Sent with a null listener, so the result is not observed here; reportType travels as
            // a string.
            new AdReportRequest(impl.context, impl).request(null);
        }
    }
}

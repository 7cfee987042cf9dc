/*
 * Bridges script requests to the native invoke classes and carries their answers back. invoke
 * posts each request to a main-looper handler, which builds the matching ICCInvoke through
 * CCInvokingFactory and runs it. When the task manager has no instance yet, the handler first
 * initializes the SDK and runs the request from the init callback. While that init is pending, the
 * static isRunning flag makes the handler re-post incoming requests every second. Answers return
 * by evaluating script calls on the Cocos2d-x GL thread through callback, updateUserInfo and
 * updateGameInfo.
 */
package org.cocos2dx.javascript.invoke.common;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalbero.base.utils.LYLog;
import com.jalbero.star.AppActivity;
import com.jalbero.star.Constants;
import com.jalbero.star.application.BaseApplication;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.config.LYSdkParams;
import com.jalbero.tasks.impl.OnInitCallback;
import com.jalbero.tasks.model.IGameUser;
import com.jalbero.tasks.model.LYUserInfo;

import java.util.HashMap;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;

public class CCInvoked {
    public static String TAG = "CCInvoked";
    /**
     * Set while SDK init is in flight and cleared by either init callback; only the handler reads
     * it.
     */
    public static boolean isRunning = false;
    public static Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // During init the request is re-posted 1000 ms later, and the retry repeats until the
            // flag clears. After that, the request goes through the instance null check again.
            if (isRunning) {
                // A fresh Message is needed because the Looper recycles msg once handleMessage
                // returns; arg1 and obj are copied, obj as its string form.
                Message message = Message.obtain();
                message.arg1 = msg.arg1;
                message.obj = msg.obj.toString();
                mHandler.sendMessageDelayed(message, 1000);
            } else
                try {
                    // No task manager instance yet, so the SDK is initialized with the app id,
                    // channel, OAID and the wx ids read from Constants.
                    if(LYGameTaskManager.getInstance()==null){
                        isRunning = true;
                        // Copied into finals so the init callback can still run this request after
                        // msg has been recycled.
                        final int invokeType = msg.arg1;
                        final String json = msg.obj.toString();
                        LYGameTaskManager.setDebug(false);
                        //初始化SDK
                        LYSdkParams params = new LYSdkParams();
                        params.appId = Constants.lyAppId;
                        params.channel = BaseApplication.getInstance().getChannel();
                        params.oaid = BaseApplication.getInstance().getOAID();
                        params.hideRewardView = true;
                        params.wxAppId = Constants.getWXAppId(BaseApplication.getInstance().getApplicationContext());
                        params.wxSecretId = Constants.getWXSecret(BaseApplication.getInstance().getApplicationContext());
                        LYGameTaskManager.init(BaseApplication.getInstance().getApplicationContext(), params, new OnInitCallback() {
                            @Override
                            public void onSDKInit() {
                                // The flag is cleared before the request runs. Only the request
                                // that started init runs here; the others wait for their next
                                // retry.
                                isRunning = false;
                                LYLog.d(TAG, "onSDKInit");
                                try {
                                    ICCInvoke icc = CCInvokingFactory.
                                            getInvoke(invokeType, json);
                                    icc.invoke();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(int code, String error) {
                                // On error only the flag is cleared, so retried requests go
                                // through the null check again.
                                isRunning = false;
                            }

                            @Override
                            public void onUserDataUpdate(LYUserInfo userInfo) {
                            }
                        });
                    }else{
                        // An instance exists, so the request is built and run directly on the main
                        // thread.
                        ICCInvoke icc = CCInvokingFactory.
                                getInvoke(msg.arg1, msg.obj.toString());
                        icc.invoke();
                    }

                } catch (JSONException e) {
                    // Only JSONException is caught, from either path; other exceptions thrown by
                    // an invoke propagate out of handleMessage.
                    e.printStackTrace();
                }
        }
    };

    /**
     * 投递到主线程处理，SDK初始化期间延迟重试
     *
     * @param invokeType
     * @param json
     */
    public static void invoke(int invokeType, String json) {
        LYLog.d(TAG, "invoke: looper start");
        // Posting defers the work to a later looper turn, even when the caller is already on the
        // main thread, so invoke returns before any handler runs.
        Message message = Message.obtain();
        message.arg1 = invokeType;
        message.obj = json;
        mHandler.sendMessage(message);
        LYLog.d(TAG, "invoke: looper end");
    }



    /**
     * 回调
     *
     * @param type
     * @param json
     */
    public static void callback(final int type, final String json) {
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // json is spliced in as a script expression, not a quoted string, so it must be a
                // valid literal. Type 10013 with {"state": 1} evaluates
                // cc.mig.UILayer.GetDataToSet(10013,{"state": 1}).
                Cocos2dxJavascriptJavaBridge.evalString("cc.mig.UILayer.GetDataToSet(" + type + "," + json + ")");
                LYLog.e("callback", "type = " + type + ",  json = " + json);
            }
        });
    }

    public static void updateUserInfo() {
        // User info is read and serialized with Gson on the calling thread; only the script
        // evaluation is deferred.
        final IGameUser userInfo = LYGameTaskManager.getInstance().getGameUserInfo();

        String json = new Gson().toJson(userInfo);

        LYLog.d(TAG, "updateUserInfo: " + json);

        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("cc.mig.UILayer.GetDataToShow(" + json + ")");
            }
        });

        // Queued after the data call; showCplView is read on the GL thread when this runs.
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("cc.mig.UILayer.GetDataIsShow(" + userInfo.showCplView() + ")");
            }
        });
    }

    /**
     * 更新游戏数据
     */
    public static void updateGameInfo(String json) {
        final Gson gson = new Gson();
        // Gson parses into a HashMap of strings, so JSON numbers arrive as their text. Null, empty
        // or {} input gives null or an empty map, and then nothing is submitted.
        HashMap<String,String> hashMap = gson.fromJson(json, new TypeToken<HashMap<String,String>>(){}.getType());
        if(hashMap!=null&&hashMap.size()!=0){
            LYGameTaskManager.getInstance().submitGameData(AppActivity.getContext(),hashMap);
        }else{
            // An empty request acts as a read: the stored game data map is serialized on the GL
            // thread and sent to GetInfoToShow.
            Cocos2dxHelper.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString("cc.mig.UILayer.GetInfoToShow(" + gson.toJson(LYGameTaskManager.getInstance().getGameDataHashMap()) + ")");
                }
            });
        }
    }


    /**
     * Evaluates a prebuilt script string on the GL thread, for answers that don't go through
     * GetDataToSet, such as CCTime's GetTime call.
     */
    public static void callback(final String evalString) {
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(evalString);
            }
        });
    }
}

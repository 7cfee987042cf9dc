/*
 * Bridges a WebView page and native code: parseJson reads a JSON command holding a method name and
 * an args object, runs the matching native action, and answers by calling callJS with the function
 * name the page gave in args.callBack. Four methods are handled: tips shows a dialog,
 * showRewardVideo plays a rewarded ad, and updateCoin and addCoin write coin values into the
 * shared user info and broadcast UPDATE_COIN. The static reward view and complete flag carry state
 * between the ad listener's callbacks, and a new showRewardVideo call replaces the stored view.
 */
package com.jalbero.tasks.js;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.jalbero.ads.view.LYRewardVideoView;
import com.jalbero.base.utils.LYLog;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.ads.AdSlotConfig;
import com.jalbero.tasks.dialog.LYTipsDialog;
import com.jalbero.tasks.utils.LYEventCommit;

import calmevex.ui.TaskRewardHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description : JSBridge 回调工具类
 */
public final class JSBridgeUtils {
    public static final String TAG = "JSBridgeUtils";
    /**
     * Held statically so the listener can reach the view it belongs to; set to null on load
     * failure and on close.
     */
    public static LYRewardVideoView lyRewardVideoView;
    /**
     * Reset to false in onAdShow and set to true in onVideoComplete, so onAdClose reports whether
     * this showing played to the end.
     */
    public static boolean complete;

    /**
     * JS调用 window.jsCallback1('111')
     */
    public static void callJS(final WebView webView, String functionName, String params) {
        // Null or empty params become an empty string and the value is wrapped in single quotes,
        // so function f with params 1 runs javascript:f('1').
        params = TextUtils.isEmpty(params) ? "" : params;
        final String url = "javascript:" + functionName + "('" + params + "')";
        // evaluateJavascript exists from KITKAT on and its result is only logged; older releases
        // load the same javascript: URL through loadUrl.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript(url, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    LYLog.d(TAG, "onReceiveValue value=" + value);
                }
            });
        } else {
            webView.loadUrl(url);
        }
    }


    /**
     * Expects an object with method and args; an unknown method does nothing, and malformed JSON
     * is caught and printed.
     */
    public static void parseJson(Activity context, WebView webView, String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            String method = jsonObject.optString("method");
            if ("tips".equals(method)){//提示框
                JSONObject args = jsonObject.optJSONObject("args");
                String title = args.optString("title");
                String tips = args.optString("msg");
                final String callBack = args.optString("callBack");
                LYTipsDialog dialog = new LYTipsDialog(context, new LYTipsDialog.OnButtonClickListener() {
                    @Override
                    public void onRightButtonClick() {
                        // Only the right button calls back, passing a fixed text; the left button
                        // does nothing.
                        if (!TextUtils.isEmpty(callBack)) {
                            callJS(webView,callBack,"点了确定");
                        }
                    }

                    @Override
                    public void onLeftButtonClick() {

                    }
                });
                // An empty title or message leaves the dialog's own text in place.
                if (!TextUtils.isEmpty(title)) {
                    dialog.setTitle(title);
                }
                if (!TextUtils.isEmpty(tips)) {
                    dialog.setMessage(tips);
                }
                dialog.show();
            }else if ("showRewardVideo".equals(method)){//播放激励视频
                JSONObject args = jsonObject.optJSONObject("args");
                final String callBack = args.optString("callBack");
                lyRewardVideoView = new LYRewardVideoView(context, AdSlotConfig.getAdId(context, "reward_video"), new LYRewardVideoView.OnRewardVideoListener() {
                    @Override
                    public void onAdLoadSucceed() {
                        // The video shows as soon as loading succeeds; the loadRewardVideoAd call
                        // below starts the load.
                        lyRewardVideoView.showVideo();
                    }

                    @Override
                    public void onAdLoadFail(String msg) {
                        lyRewardVideoView = null;
                    }

                    @Override
                    public void onAdShow() {
                        complete = false;
                        LYEventCommit.commitEvent(context, LYEventCommit.event_reward_video_play);
                    }

                    @Override
                    public void onVideoComplete() {
                        complete = true;
                        LYEventCommit.commitEvent(context, LYEventCommit.event_reward_video_complete);
                    }

                    @Override
                    public void onAdClose() {
                        lyRewardVideoView = null;
                        if (!TextUtils.isEmpty(callBack)) {
                            try {
                                JSONObject jsonObj = new JSONObject();
                                // For example, a finished video sends {"complete":true} to the
                                // page's callback.
                                jsonObj.put("complete",complete);
                                callJS(webView,callBack,jsonObj.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onAdClick() {
                        LYEventCommit.commitEvent(context, LYEventCommit.event_reward_video_click);
                    }
                });

                lyRewardVideoView.loadRewardVideoAd(true, false);
            }else if ("updateCoin".equals(method)){//更新金币
                JSONObject args = jsonObject.optJSONObject("args");
                // Each field is written only when present, so {"coin":100} leaves todayCoin as it
                // was; the broadcast is sent either way.
                if (args.has("coin")){
                    LYGameTaskManager.getInstance().getUserInfo().coin = args.optInt("coin");
                }
                if (args.has("todayCoin")){
                    LYGameTaskManager.getInstance().getUserInfo().todayCoin = args.optInt("todayCoin");
                }
                context.sendBroadcast(new Intent("UPDATE_COIN"));
            }else if ("addCoin".equals(method)){//更新金币动画
                JSONObject args = jsonObject.optJSONObject("args");
                int coin = args.optInt("coin");
                int reward = args.optInt("reward");
                args.optInt("type");
                // Unlike updateCoin, coin is replaced by the total from args while reward is added
                // to todayCoin, with missing values read as 0; for example coin 500 and reward 20
                // set coin to 500 and raise todayCoin by 20.
                LYGameTaskManager.getInstance().getUserInfo().coin = coin;
                LYGameTaskManager.getInstance().getUserInfo().todayCoin += reward;
                context.sendBroadcast(new Intent("UPDATE_COIN"));
                TaskRewardHelper.showCoinAnimation(context,reward);
                final String callBack = args.optString("callBack");
                if (!TextUtils.isEmpty(callBack)) {
                    callJS(webView,callBack,"金币已增加");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}

package com.jalbero.tasks.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.jalbero.base.utils.LYConfigUtils;
import com.jalbero.base.utils.LYJson;
import com.jalbero.base.utils.LYLog;
import com.jalbero.base.web.request.LYBaseRequest;
import com.jalbero.base.web.response.LYBaseResponse;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.impl.OnSucceedListener;
import com.jalbero.tasks.model.LYUserInfo;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import calmevex.request.UserInfoRequest;
import calmevex.response.UserInfoResponse;
import calmevex.utils.InitTask;

/**
 * 用户登录与本地缓存：token 存在 "user_token"，用户信息 JSON 存在 "sdk_user_info"
 */
public class LYUserCacheUtils {
    private static final String TAG = "UserCacheUtils";
    public Context context;
    public OnSucceedListener listener;

    public LYUserCacheUtils(Context context) {
        this.context = context;
    }

    public void setListener(OnSucceedListener listener) {
        this.listener = listener;
    }

    public static String getToken(Context context) {
        return LYConfigUtils.getString(context, "user_token");
    }

    /**
     * 读取缓存的用户，作为服务器刷新前的用户信息
     */
    public static void loadUserInfo(Context context) {
        String json = LYConfigUtils.getString(context, "sdk_user_info");
        if (!TextUtils.isEmpty(json)) {
            LYGameTaskManager.getInstance().setUserInfo2(LYJson.parseObject(json, LYUserInfo.class));
        }
    }

    /**
     * 提现成功后保存已更新的余额和提现次数
     */
    public static void recordWithdrawal(Context context) {
        saveUserInfo(context, LYGameTaskManager.getInstance().getUserInfo());
    }

    private static void saveUserInfo(Context context, LYUserInfo userInfo) {
        LYConfigUtils.setString(context, "user_token", userInfo.token);
        LYConfigUtils.setString(context, "sdk_user_info", LYJson.toJson(userInfo));
        LYLog.d(TAG, "saveUserInfo: " + userInfo.user_id);
    }

    /**
     * 微信授权后登录：以缓存的 token 拉取用户，没有 token 时服务器新建用户并下发 token
     */
    public void wechatAuthLogin(OnSucceedListener listener) {
        this.listener = listener;
        String appId = LYGameTaskManager.getInstance().getWxAppId();
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId, true);
        api.registerApp(appId);
        api.handleIntent(new Intent(), new IWXAPIEventHandler() {
            @Override
            public void onReq(BaseReq req) {
            }

            @Override
            public void onResp(BaseResp resp) {
                if (resp.errCode == BaseResp.ERR_OK) {
                    // a new user's lists were not loaded at init (no token yet): load them first
                    final OnSucceedListener done = LYUserCacheUtils.this.listener;
                    setListener(new OnSucceedListener() {
                        @Override
                        public void onSucceed() {
                            InitTask task = new InitTask(done);
                            task.afterLogin = true;
                            task.loadData();
                        }

                        @Override
                        public void onError(String msg) {
                            if (done != null) {
                                done.onError(msg);
                            }
                        }
                    });
                    refresh();
                } else if (LYUserCacheUtils.this.listener != null) {
                    LYUserCacheUtils.this.listener.onError("微信授权失败");
                }
            }
        });
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "login";
        api.sendReq(req);
    }

    /**
     * 从服务器刷新用户信息，成功后设为已登录并缓存
     */
    public void refresh() {
        UserInfoRequest.UserInfoRequestBuilder builder = new UserInfoRequest.UserInfoRequestBuilder(context);
        builder.token = getToken(context);
        builder.build().request(new LYBaseRequest.RequestListener() {
            @Override
            public void onPretreatment(LYBaseResponse response) {
            }

            @Override
            public void onResponse(LYBaseResponse response) {
                LYUserInfo userInfo = ((UserInfoResponse) response).getData();
                if (response.isSuccess() && userInfo != null) {
                    if (TextUtils.isEmpty(userInfo.token)) {
                        userInfo.token = getToken(context);
                    }
                    userInfo.isLogin = true;
                    userInfo.isLogout = false;
                    LYGameTaskManager.getInstance().setUserInfo2(userInfo);
                    saveUserInfo(context, userInfo);
                    if (listener != null) {
                        listener.onSucceed();
                    }
                } else if (listener != null) {
                    listener.onError(response.getMsg());
                }
            }

            @Override
            public void onError(Exception e) {
                if (listener != null) {
                    listener.onError("网络异常");
                }
            }
        });
    }
}

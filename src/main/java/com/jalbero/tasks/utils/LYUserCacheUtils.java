/*
 * Logs the user in through WeChat and keeps the user cached in preferences. wechatAuthLogin wraps
 * the listener, registers a handler and sends a WeChat auth request. On an OK reply, wechatOAuth
 * runs twice: first it exchanges the code for an access token, then it fetches the WeChat profile
 * and stores it in wechatUser. refresh loads the user with the cached token and saves it; while
 * wechatUser is set it calls bindWechat, which clears wechatUser and calls refresh again, and that
 * second refresh reports success. The static methods read and write the same two preference keys.
 */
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

import org.json.JSONObject;

import calmevex.request.BindWechatRequest;
import calmevex.request.UserInfoRequest;
import calmevex.request.WechatOAuthRequest;
import calmevex.utils.InitTask;
import calmevex.response.UserInfoResponse;
import calmevex.response.WechatOAuthResponse;

/**
 * 用户登录与本地缓存：token 存在 "user_token"，用户信息 JSON 存在 "sdk_user_info"
 */
public class LYUserCacheUtils {
    private static final String TAG = "UserCacheUtils";
    public Context context;
    /**
     * Receives the outcome of refresh and of the WeChat flow; wechatAuthLogin replaces it with a
     * wrapper.
     */
    public OnSucceedListener listener;
    /**
     * 微信授权取得的用户信息（openid、unionid、昵称、头像），登录后绑定
     */
    private JSONObject wechatUser;

    public LYUserCacheUtils(Context context) {
        this.context = context;
    }

    public void setListener(OnSucceedListener listener) {
        this.listener = listener;
    }

    /**
     * Reads the token that saveUserInfo wrote; refresh sends it as the user's identity.
     */
    public static String getToken(Context context) {
        return LYConfigUtils.getString(context, "user_token");
    }

    /**
     * 读取缓存的用户，作为服务器刷新前的用户信息
     */
    public static void loadUserInfo(Context context) {
        // Missing or empty JSON leaves the manager's current user unchanged.
        String json = LYConfigUtils.getString(context, "sdk_user_info");
        if (!TextUtils.isEmpty(json)) {
            LYGameTaskManager.getInstance().setUserInfo(LYJson.parseObject(json, LYUserInfo.class));
        }
    }

    /**
     * 提现成功后保存已更新的余额和提现次数
     */
    public static void recordWithdrawal(Context context) {
        // Writes whatever the manager holds, so the balance must already be updated in memory; the
        // token is rewritten too.
        saveUserInfo(context, LYGameTaskManager.getInstance().getUserInfo());
    }

    private static void saveUserInfo(Context context, LYUserInfo userInfo) {
        // getToken reads only this key, and loadUserInfo reads only the JSON key below.
        LYConfigUtils.setString(context, "user_token", userInfo.token);
        LYConfigUtils.setString(context, "sdk_user_info", LYJson.toJson(userInfo));
        LYLog.d(TAG, "saveUserInfo: " + userInfo.user_id);
    }

    /**
     * 微信授权后登录：以 code 换取微信用户，再以缓存的 token 拉取用户（没有 token 时服务器新建用户并下发 token），
     * 绑定微信后再刷新
     */
    public void wechatAuthLogin(final OnSucceedListener listener) {
        // 登录后以新 token 重新加载任务、提现档位和签到组，再通知调用方
        this.listener = new OnSucceedListener() {
            @Override
            public void onSucceed() {
                // The caller's listener is handed to InitTask instead of being called here.
                InitTask reload = new InitTask(listener);
                reload.notifyInit = false;
                reload.loadData();
            }

            @Override
            public void onError(String msg) {
                // Errors skip the reload and go straight to the caller.
                listener.onError(msg);
            }
        };
        String appId = LYGameTaskManager.getInstance().getWxAppId();
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId, true);
        api.registerApp(appId);
        api.handleIntent(new Intent(), new IWXAPIEventHandler() {
            @Override
            public void onReq(BaseReq req) {
            }

            @Override
            public void onResp(BaseResp resp) {
                // Only an ERR_OK reply carries a code; any other errCode ends the flow with an
                // error.
                if (resp.errCode == BaseResp.ERR_OK) {
                    // Exchanges the auth code for an access token; wechatOAuth finds access_token
                    // in that reply and calls itself again for the profile.
                    wechatOAuth("sns/oauth2/access_token?appid=" + appId + "&secret=" + LYGameTaskManager.getInstance().getWxSecretId()
                            + "&code=" + ((SendAuth.Resp) resp).code + "&grant_type=authorization_code");
                } else if (LYUserCacheUtils.this.listener != null) {
                    LYUserCacheUtils.this.listener.onError("微信授权失败");
                }
            }
        });
        SendAuth.Req req = new SendAuth.Req();
        // The snsapi_userinfo scope asks for profile access, which supplies the nickname and
        // avatar that are later bound to the user.
        req.scope = "snsapi_userinfo";
        req.state = "login";
        api.sendReq(req);
    }

    /**
     * 微信 OAuth：access_token 的应答带 access_token 和 openid，再取用户信息；用户信息取到后登录
     */
    private void wechatOAuth(String path) {
        new WechatOAuthRequest(path).request(new LYBaseRequest.RequestListener() {
            @Override
            public void onPretreatment(LYBaseResponse response) {
            }

            @Override
            public void onResponse(LYBaseResponse response) {
                JSONObject answer = ((WechatOAuthResponse) response).getData();
                // A failed reply goes through this listener's onError, so it reports the same
                // authorization-failure message.
                if (!response.isSuccess()) {
                    onError(null);
                } else if (answer.has("access_token")) {
                    wechatOAuth("sns/userinfo?access_token=" + answer.optString("access_token") + "&openid=" + answer.optString("openid"));
                } else {
                    wechatUser = answer;
                    refresh();
                }
            }

            @Override
            public void onError(Exception e) {
                if (listener != null) {
                    listener.onError("微信授权失败");
                }
            }
        });
    }

    /**
     * 把微信用户绑定到已登录的用户，再刷新用户
     */
    private void bindWechat(String token) {
        BindWechatRequest request = new BindWechatRequest(context);
        request.token = token;
        // optString returns an empty string for absent fields.
        request.openId = wechatUser.optString("openid");
        request.unionId = wechatUser.optString("unionid");
        request.userName = wechatUser.optString("nickname");
        request.avatar = wechatUser.optString("headimgurl");
        // Cleared before the request so the next refresh does not bind again; if the bind fails,
        // the WeChat data is gone and login has to start over.
        wechatUser = null;
        request.request(new LYBaseRequest.RequestListener() {
            @Override
            public void onPretreatment(LYBaseResponse response) {
            }

            @Override
            public void onResponse(LYBaseResponse response) {
                if (response.isSuccess()) {
                    // The refresh after binding picks up the user as the server now holds it.
                    refresh();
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

    /**
     * 从服务器刷新用户信息，成功后设为已登录并缓存；有微信授权取得的用户时先绑定，再刷新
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
                    // A reply without a token keeps the cached one, so saving does not overwrite
                    // it with an empty value.
                    if (TextUtils.isEmpty(userInfo.token)) {
                        userInfo.token = getToken(context);
                    }
                    // Each successful refresh marks the user as logged in.
                    userInfo.isLogin = true;
                    userInfo.isLogout = false;
                    LYGameTaskManager.getInstance().setUserInfo(userInfo);
                    saveUserInfo(context, userInfo);
                    if (wechatUser != null) {
                        // Binds with the token just saved, which for a new user is the one the
                        // server issued.
                        bindWechat(userInfo.token);
                    } else if (listener != null) {
                        listener.onSucceed();
                    }
                } else if (listener != null) {
                    // Also covers a success flag that comes with null data; the response's message
                    // is passed on.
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

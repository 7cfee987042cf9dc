// Stand-in for the WeChat OpenSDK's WXAPIFactory: hands out an IWXAPI that answers sign-in requests itself.
// The WeChat user signed in on a device is kept in that device's preferences; each code is "<that user>_<n>",
// which the WeChat OAuth stand-in (stubs/server WechatOAuth) turns back into the user.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

public class WXAPIFactory {
    private static int codeCount = 0;
    private static int userCount = 0;

    public static IWXAPI createWXAPI(final Context context, final String appId, boolean checkSignature) {
        return new IWXAPI() {
            private IWXAPIEventHandler handler;

            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public boolean isWXAppInstalled() {
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (!(req instanceof SendAuth.Req) || handler == null) {
                    return false;
                }
                final SendAuth.Resp resp = new SendAuth.Resp();
                resp.errCode = SendAuth.Resp.ERR_OK;
                SharedPreferences device = context.getSharedPreferences("wechat_stand_in", Context.MODE_PRIVATE);
                if (!device.contains("user")) {
                    device.edit().putString("user", "wxuser" + (++userCount)).apply();
                }
                resp.code = device.getString("user", "") + "_" + (++codeCount);
                resp.state = ((SendAuth.Req) req).state;
                final IWXAPIEventHandler target = handler;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        target.onResp(resp);
                    }
                });
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler eventHandler) {
                handler = eventHandler;
                return true;
            }
        };
    }
}

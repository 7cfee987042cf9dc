// Stand-in for the WeChat OpenSDK's IWXAPI (sign-in only). There is no WeChat app here: handleIntent registers the
// handler that receives answers, and sendReq answers a SendAuth.Req on the main looper with a code.
package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean sendReq(BaseReq req);

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}

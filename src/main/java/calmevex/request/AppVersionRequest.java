/*
 * POST request for the latest app version. It sends only channel and app_id from the task manager
 * singleton and parses the reply as AppVersionResponse. Unlike the signed requests, its fillParams
 * builds no sign parameter itself. getSignKey still derives a key from the context and app id
 * through ParamSigner.buildSignKey.
 */
package calmevex.request;

import android.content.Context;

import com.jalbero.base.web.request.LYBaseRequest;
import com.jalbero.tasks.LYGameTaskManager;
import calmevex.util.ParamSigner;
import calmevex.response.AppVersionResponse;

import java.util.HashMap;

public class AppVersionRequest extends LYBaseRequest<AppVersionResponse> {

    public Context context;

    public AppVersionRequest(Context context) {
        TAG = "AppVersionRequest";
        this.context = context;
    }

    @Override
    public int getMethod() {
        return METHOD_POST;
    }

    @Override
    public String getUrl() {
        return "https://api.rewardtasks.example/ad-sdk/app-version";
    }

    @Override
    public void fillParams(HashMap<String, String> params) {
        params.put("channel", LYGameTaskManager.getInstance().getChannel());
        params.put("app_id", LYGameTaskManager.getInstance().getAppId());
        super.fillParams(params);
    }

    @Override
    public Class<AppVersionResponse> getResponseType() {
        return AppVersionResponse.class;
    }

    @Override
    public String getSignKey() {
        return ParamSigner.buildSignKey(context, LYGameTaskManager.getInstance().getAppId());
    }
}

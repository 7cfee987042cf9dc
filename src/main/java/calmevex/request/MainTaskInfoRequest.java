/*
 * POST request for the main task info that sends token, channel and app_id and parses the reply as
 * MainTaskInfoResponse. fillParams computes no sign parameter. getSignKey returns the
 * ParamSigner.buildSignKey value for the context and app id. The copy constructor copies only the
 * token and takes the context from its argument.
 */
package calmevex.request;

import android.content.Context;

import com.jalbero.base.web.request.LYBaseRequest;
import com.jalbero.tasks.LYGameTaskManager;
import calmevex.util.ParamSigner;
import calmevex.response.MainTaskInfoResponse;

import java.util.HashMap;

public class MainTaskInfoRequest extends LYBaseRequest<MainTaskInfoResponse> {
    public String token;

    public Context context;

    public MainTaskInfoRequest(Context context) {
        TAG = "LYMainTaskInfoRequest";
        this.context = context;
    }

    public MainTaskInfoRequest(Context context, MainTaskInfoRequest builder) {
        TAG = "LYMainTaskInfoRequest";
        this.context = context;
        this.token = builder.token;
    }

    @Override
    public int getMethod() {
        return METHOD_POST;
    }

    @Override
    public String getUrl() {
        return "https://api.rewardtasks.example/ad-sdk/main-task-info";
    }

    @Override
    public void fillParams(HashMap<String, String> params) {
        // A null token is stored in the map as a null value.
        params.put("token", token);
        params.put("channel", LYGameTaskManager.getInstance().getChannel());
        params.put("app_id", LYGameTaskManager.getInstance().getAppId());
        super.fillParams(params);
    }

    @Override
    public Class<MainTaskInfoResponse> getResponseType() {
        return MainTaskInfoResponse.class;
    }

    @Override
    public String getSignKey() {
        return ParamSigner.buildSignKey(context, LYGameTaskManager.getInstance().getAppId());
    }

    public static class MainTaskInfoRequestImpl extends MainTaskInfoRequest {
        public MainTaskInfoRequestImpl(Context context) {
            super(context);
            this.context = context;
        }
    }
}

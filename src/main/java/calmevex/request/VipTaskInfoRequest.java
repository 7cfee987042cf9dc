/*
 * Requests the VIP task info with the user's token and expects a VipTaskResponse. fillParams puts
 * the token, the channel and the app id taken from the LYGameTaskManager singleton, then passes
 * the map to the base class. No sign entry is computed in this class. getSignKey builds its key
 * from the context and the current app id.
 */
package calmevex.request;

import android.content.Context;

import com.jalbero.base.web.request.LYBaseRequest;
import com.jalbero.tasks.LYGameTaskManager;
import calmevex.util.ParamSigner;
import calmevex.response.VipTaskResponse;

import java.util.HashMap;

public class VipTaskInfoRequest extends LYBaseRequest<VipTaskResponse> {
    public String token;

    public Context context;

    public VipTaskInfoRequest(Context context) {
        TAG = "LYVipTaskInfoRequest";
        this.context = context;

    }

    /**
     * Copy constructor: copies only the token from the source request and uses the context
     * argument.
     */
    public VipTaskInfoRequest(Context context, VipTaskInfoRequest builder) {
        TAG = "LYVipTaskInfoRequest";
        this.context = context;
        this.token = builder.token;
    }

    @Override
    public int getMethod() {
        return METHOD_POST;
    }

    @Override
    public String getUrl() {
        return "https://api.rewardtasks.example/ad-sdk/get-vip-task";
    }

    @Override
    public void fillParams(HashMap<String, String> params) {
        // A null token is put unchanged; the map goes to the base class only after all three keys
        // are in it.
        params.put("token", token);
        params.put("channel", LYGameTaskManager.getInstance().getChannel());
        params.put("app_id", LYGameTaskManager.getInstance().getAppId());
        super.fillParams(params);
    }

    @Override
    public Class<VipTaskResponse> getResponseType() {
        return VipTaskResponse.class;
    }

    @Override
    public String getSignKey() {
        return ParamSigner.buildSignKey(context, LYGameTaskManager.getInstance().getAppId());
    }


    public static class VipTaskInfoRequestImpl extends VipTaskInfoRequest {
        public VipTaskInfoRequestImpl(Context context) {
            super(context);
            this.context = context;
        }

    }
}

/*
 * Describes a POST that sends a game-info string with the user's token and expects a
 * SubmitGameDataResponse back. The caller fills token and gameInfo. fillParams then adds channel
 * and app id from the LYGameTaskManager singleton before handing the map to the base class. No
 * sign entry is put here. getSignKey builds its key from the held context and the current app id.
 */
package calmevex.request;

import android.content.Context;

import com.jalbero.base.web.request.LYBaseRequest;
import com.jalbero.tasks.LYGameTaskManager;
import calmevex.util.ParamSigner;
import calmevex.response.SubmitGameDataResponse;

import java.util.HashMap;

public class SubmitGameDataRequest extends LYBaseRequest<SubmitGameDataResponse> {
    public Context context;

    public String token;
    public String gameInfo;

    public SubmitGameDataRequest(Context context) {
        TAG = "LYSubmitGameDataRequest";
        this.context = context;
    }

    /**
     * Copy constructor: takes token and gameInfo from an already configured instance, while the
     * context argument replaces the one that instance held.
     */
    public SubmitGameDataRequest(Context context, SubmitGameDataRequest builder) {
        TAG = "LYSubmitGameDataRequest";
        this.context = context;
        this.gameInfo = builder.gameInfo;
        this.token = builder.token;
    }

    @Override
    public int getMethod() {
        return METHOD_POST;
    }

    @Override
    public String getUrl() {
        return "https://api.rewardtasks.example/ad-sdk/submit-game-data";
    }

    @Override
    public void fillParams(HashMap<String, String> params) {
        // Null token or gameInfo is put into the map as is; nothing here checks for empty values.
        params.put("token", token);
        params.put("channel", LYGameTaskManager.getInstance().getChannel());
        params.put("app_id", LYGameTaskManager.getInstance().getAppId());
        params.put("game_info", gameInfo);
        // This class's keys are put before the map goes to the base class, so they are already
        // present there.
        super.fillParams(params);
    }

    @Override
    public Class<SubmitGameDataResponse> getResponseType() {
        return SubmitGameDataResponse.class;
    }


    @Override
    public String getSignKey() {
        return ParamSigner.buildSignKey(context, LYGameTaskManager.getInstance().getAppId());
    }

    public static class SubmitGameDataRequestImpl extends SubmitGameDataRequest {
        public SubmitGameDataRequestImpl(Context context) {
            super(context);
            this.context = context;
        }
    }
}

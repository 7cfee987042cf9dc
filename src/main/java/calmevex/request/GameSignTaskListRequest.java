/*
 * Builds the POST request for the game sign-in task list. fillParams reads the token from the
 * current user info held by the LYGameTaskManager singleton, adds channel and app id from the same
 * manager, and hands the map to the base class; no sign entry is computed here. The reply is
 * parsed as GameSignTaskListResponse.
 */
package calmevex.request;

import android.content.Context;

import com.jalbero.base.web.request.LYBaseRequest;
import com.jalbero.tasks.LYGameTaskManager;

import java.util.HashMap;

import calmevex.response.GameSignTaskListResponse;
import calmevex.util.ParamSigner;

public class GameSignTaskListRequest extends LYBaseRequest<GameSignTaskListResponse> {
    public Context context;

    public GameSignTaskListRequest(Context context) {
        TAG = "LYGameSignTaskListRequest";
        this.context = context;
    }

    /**
     * Copy constructor that takes nothing from other; only the new context is kept.
     */
    public GameSignTaskListRequest(Context context, GameSignTaskListRequest other) {
        TAG = "LYGameSignTaskListRequest";
        this.context = context;
    }

    public static class Default extends GameSignTaskListRequest {
        public Default(Context context) {
            super(context);
            this.context = context;
        }

        /**
         * Returns a plain GameSignTaskListRequest with this instance's context.
         */
        public GameSignTaskListRequest copy() {
            return new GameSignTaskListRequest(context, this);
        }
    }

    @Override
    public int getMethod() {
        return METHOD_POST;
    }

    @Override
    public String getUrl() {
        return "https://api.example/ad-sdk/game-sign-list";
    }

    @Override
    public void fillParams(HashMap<String, String> params) {
        // getUserInfo() is dereferenced directly, so a null user info throws NullPointerException
        // here.
        params.put("token", LYGameTaskManager.getInstance().getUserInfo().token);
        params.put("channel", LYGameTaskManager.getInstance().getChannel());
        params.put("app_id", LYGameTaskManager.getInstance().getAppId());
        super.fillParams(params);
    }

    @Override
    public Class<GameSignTaskListResponse> getResponseType() {
        return GameSignTaskListResponse.class;
    }

    @Override
    public String getSignKey() {
        // Key derived from the context and the manager's app id.
        return ParamSigner.signKey(context, LYGameTaskManager.getInstance().getAppId());
    }
}

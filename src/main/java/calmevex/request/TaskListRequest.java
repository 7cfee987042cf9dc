/*
 * Describes a POST that asks for the task list with the user's token and expects a
 * TaskListResponse. fillParams puts the token, then channel and app id from the LYGameTaskManager
 * singleton, and then passes the map to the base class. No sign entry is computed here. getSignKey
 * derives its key from the context and the current app id.
 */
package calmevex.request;

import android.content.Context;

import com.jalbero.base.web.request.LYBaseRequest;
import com.jalbero.tasks.LYGameTaskManager;
import calmevex.util.ParamSigner;
import calmevex.response.TaskListResponse;

import java.util.HashMap;

public class TaskListRequest extends LYBaseRequest<TaskListResponse> {

    public Context context;
    public String token;

    public TaskListRequest(Context context) {
        TAG = "TaskListRequest";
        this.context = context;
    }

    /**
     * Copy constructor: only the token is taken from the source instance; the given context is
     * used instead of the source's.
     */
    public TaskListRequest(Context context, TaskListRequest builder) {
        TAG = "TaskListRequest";
        this.context = context;
        this.token = builder.token;
    }

    @Override
    public int getMethod() {
        return METHOD_POST;
    }

    @Override
    public String getUrl() {
        return "https://api.rewardtasks.example/ad-sdk/task-list";
    }

    @Override
    public void fillParams(HashMap<String, String> params) {
        // A null token is put as is; no emptiness check happens before the base class receives the
        // map.
        params.put("token", token);
        params.put("channel", LYGameTaskManager.getInstance().getChannel());
        params.put("app_id", LYGameTaskManager.getInstance().getAppId());
        super.fillParams(params);
    }

    @Override
    public Class<TaskListResponse> getResponseType() {
        return TaskListResponse.class;
    }

    @Override
    public String getSignKey() {
        return ParamSigner.buildSignKey(context, LYGameTaskManager.getInstance().getAppId());
    }

    public static class TaskListRequestImpl extends TaskListRequest {
        public TaskListRequestImpl(Context context) {
            super(context);
            this.context = context;
        }
    }
}

/*
 * POST request that claims the reward for a finished task. fillParams puts token, task_id and
 * task_type, then signs every non-empty value in sorted key order, using the ParamSigner key and
 * MD5. It then adds task_count, channel and app_id outside the signature. The copy constructor
 * takes the task fields and token from another instance and the context from its argument.
 */
package calmevex.request;

import android.content.Context;
import android.text.TextUtils;

import com.jalbero.base.utils.LYLog;
import com.jalbero.base.utils.LYMd5;
import com.jalbero.base.web.request.LYBaseRequest;
import com.jalbero.tasks.LYGameTaskManager;
import calmevex.util.ParamSigner;
import calmevex.response.DailyRewardResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 领取已完成的每日/成就/循环任务奖励
 */
public class DailyRewardRequest extends LYBaseRequest<DailyRewardResponse> {

    public Context context;

    public String taskId;
    public int taskType;
    public int taskCount;

    public String token;

    public DailyRewardRequest(Context context) {
        TAG = "DailyRewardRequest";
        this.context = context;
    }

    public DailyRewardRequest(Context context, DailyRewardRequest builder) {
        TAG = "DailyRewardRequest";
        this.context = context;
        this.taskId = builder.taskId;
        this.taskType = builder.taskType;
        this.taskCount = builder.taskCount;
        this.token = builder.token;
    }

    @Override
    public int getMethod() {
        return METHOD_POST;
    }

    @Override
    public String getUrl() {
        return "https://api.rewardtasks.example/ad-sdk/daily-reward";
    }

    @Override
    public void fillParams(HashMap<String, String> params) {
        params.put("token", token);
        params.put("task_id", taskId);
        // task_type is never empty, since even 0 becomes "0".
        params.put("task_type", String.valueOf(taskType));

        List<String> list = new ArrayList<>(params.keySet());
        Collections.sort(list);
        // 拼接参数
        String value = "";
        for (int i = 0; i < list.size(); i++) {
            String key = list.get(i);
            LYLog.d(TAG, "key: " + key);
            String tempValue = params.get(key);
            if (!TextUtils.isEmpty(tempValue)) {
                if (value.length() == 0) {
                    value = value + key + "=" + tempValue;
                } else {
                    value = value + "&" + key + "=" + tempValue;
                }
            }
        }
        LYLog.v(TAG, "params: " + value);
        value = value + "&key=" + getSignKey();
        params.put("sign", LYMd5.md5(value));
        // task_count is sent only when it is positive. It is added after sign, so it never enters
        // the signed string.
        if (taskCount > 0) {
            params.put("task_count", String.valueOf(taskCount));
        }
        params.put("channel", LYGameTaskManager.getInstance().getChannel());
        params.put("app_id", LYGameTaskManager.getInstance().getAppId());
        super.fillParams(params);
    }

    @Override
    public Class<DailyRewardResponse> getResponseType() {
        return DailyRewardResponse.class;
    }

    @Override
    public String getSignKey() {
        return ParamSigner.buildSignKey(context, LYGameTaskManager.getInstance().getAppId());
    }

    public static class DailyRewardRequestImpl extends DailyRewardRequest {
        public DailyRewardRequestImpl(Context context) {
            super(context);
            this.context = context;
        }
    }
}

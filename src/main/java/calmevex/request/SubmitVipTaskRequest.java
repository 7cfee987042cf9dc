/*
 * Reports a VIP task with its reward and ad platform and expects a ClaimRewardResponse. The nested
 * builder sets fields through chained setters, and build() copies them into a fresh request.
 * fillParams makes up a task id when none is set and uses the fixed task type 10001. It signs the
 * sorted non-empty pairs plus '&key=' and the sign key with MD5, then adds channel and app id
 * outside the signature.
 */
package calmevex.request;

import android.content.Context;
import android.text.TextUtils;

import com.jalbero.base.utils.LYLog;
import com.jalbero.base.utils.LYMd5;
import com.jalbero.base.web.request.LYBaseRequest;
import com.jalbero.tasks.LYGameTaskManager;
import calmevex.util.ParamSigner;
import calmevex.response.ClaimRewardResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class SubmitVipTaskRequest extends LYBaseRequest<ClaimRewardResponse> {

    public Context context;
    public String token;
    public String taskReward;
    public String adPlatform;
    public String taskId;

    public SubmitVipTaskRequest(Context context) {
        TAG = "LYSubmitVipTaskRequest";
        this.context = context;
    }

    /**
     * Copy constructor that build() uses; it takes token, reward, ad platform and task id from the
     * builder.
     */
    public SubmitVipTaskRequest(Context context, SubmitVipTaskRequest builder) {
        TAG = "LYSubmitVipTaskRequest";
        this.context = context;
        this.token = builder.token;
        this.taskReward = builder.taskReward;
        this.adPlatform = builder.adPlatform;
        this.taskId = builder.taskId;
    }

    @Override
    public int getMethod() {
        return METHOD_POST;
    }

    @Override
    public String getUrl() {
        return "https://api.rewardtasks.example/ad-sdk/submit-vip-task";
    }

    @Override
    public void fillParams(HashMap<String, String> params) {
        params.put("token", token);
        // With a null or empty taskId, the id becomes 'vip_task' plus the current millis plus the
        // user id. For example, millis 123 and user id 42 give 'vip_task12342'. getUserInfo() is
        // dereferenced, so it must not return null here. The result is stored in the field, so
        // calling fillParams again on the same object reuses it.
        if (TextUtils.isEmpty(taskId)){
            // 未指定时按当前时间和用户ID生成任务ID
            StringBuilder tempTaskId = new StringBuilder("vip_task").append(System.currentTimeMillis());
            taskId = tempTaskId + LYGameTaskManager.getInstance().getUserInfo().user_id;
        }
        params.put("task_id", taskId);
        // The task type is the same constant for every VIP submission and is part of the signed
        // string.
        params.put("task_type", String.valueOf(10001));
        params.put("task_reward", taskReward);
        params.put("ad_platform", adPlatform);
        // The signature covers token, task_id, task_type, task_reward and ad_platform, plus any
        // keys the map already held. A null reward or platform is still put but is left out of the
        // signed string.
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
        // The key is appended last; when every value was empty, the string starts with '&key='.
        value = value + "&key=" + getSignKey();
        String finalSign = LYMd5.md5(value);
        params.put("sign", finalSign);
        // channel and app_id are put after 'sign', so they are outside the signature.
        params.put("channel", LYGameTaskManager.getInstance().getChannel());
        params.put("app_id", LYGameTaskManager.getInstance().getAppId());
        super.fillParams(params);
    }

    @Override
    public Class<ClaimRewardResponse> getResponseType() {
        return ClaimRewardResponse.class;
    }

    @Override
    public String getSignKey() {
        return ParamSigner.buildSignKey(context, LYGameTaskManager.getInstance().getAppId());
    }

    /**
     * Each setter writes the inherited field and returns this, so calls can be chained.
     */
    public static class SubmitVipTaskRequestBuilder extends SubmitVipTaskRequest {

        public SubmitVipTaskRequestBuilder(Context context) {
            super(context);
            this.context = context;
        }

        public SubmitVipTaskRequestBuilder setToken(String token){
            this.token = token;
            return this;
        }

        public SubmitVipTaskRequestBuilder setTaskId(String taskId) {
            this.taskId = taskId;
            return this;
        }

        public SubmitVipTaskRequestBuilder setTaskReward(String taskReward){
            this.taskReward = taskReward;
            return this;
        }

        public SubmitVipTaskRequestBuilder setAdPlatform(String adPlatform){
            this.adPlatform = adPlatform;
            return this;
        }

        /**
         * Returns a separate request built through the copy constructor; later setter calls on the
         * builder do not change it.
         */
        public SubmitVipTaskRequest build() {
            return new SubmitVipTaskRequest(context, this);
        }

    }
}

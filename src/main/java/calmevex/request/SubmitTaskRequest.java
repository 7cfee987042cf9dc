/*
 * Builds the POST that reports a finished task and expects a CoinRewardResponse. fillParams puts
 * the token, task id and type, plus coin and video coin when they are positive. It then signs
 * them: the keys present at that point are sorted, the non-empty pairs are joined as key=value
 * with '&', '&key=' and getSignKey() are appended, and the MD5 of that string is stored as 'sign'.
 * task_count, channel and app_id are put after the sign, so they are not covered by it. Keys
 * already in the incoming map are covered.
 */
package calmevex.request;

import android.content.Context;
import android.text.TextUtils;

import com.jalbero.base.utils.LYLog;
import com.jalbero.base.utils.LYMd5;
import com.jalbero.base.web.request.LYBaseRequest;
import com.jalbero.tasks.LYGameTaskManager;
import calmevex.util.ParamSigner;
import calmevex.response.CoinRewardResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class SubmitTaskRequest extends LYBaseRequest<CoinRewardResponse> {

    public Context context;

    public String taskId;
    public int taskType;
    public int coin;

    public String token;

    public int taskCount;

    public int videoCoin;

    public SubmitTaskRequest(Context context) {
        TAG = "SubmitTaskRequest";
        this.context = context;
    }

    /**
     * Copy constructor: copies all six task fields from a configured instance and uses the given
     * context.
     */
    public SubmitTaskRequest(Context context, SubmitTaskRequest builder) {
        TAG = "SubmitTaskRequest";
        this.context = context;
        this.taskId = builder.taskId;
        this.taskType = builder.taskType;
        this.coin = builder.coin;
        this.token = builder.token;
        this.taskCount = builder.taskCount;
        this.videoCoin = builder.videoCoin;
    }

    @Override
    public int getMethod() {
        return METHOD_POST;
    }

    @Override
    public String getUrl() {
        return "https://api.rewardtasks.example/ad-sdk/submit-task";
    }

    @Override
    public void fillParams(HashMap<String, String> params) {
        params.put("token", token);
        params.put("task_id", taskId);
        params.put("task_type", String.valueOf(taskType));
        // A zero or negative coin leaves the key out completely, so it is neither sent nor signed;
        // the same holds for videoCoin below.
        if (coin > 0) {
            params.put("coin", String.valueOf(coin));
        }
        if (videoCoin > 0) {
            params.put("video_coin", String.valueOf(videoCoin));
        }

        // The key snapshot taken here decides what is signed, and anything put later is sent
        // unsigned. Sorting makes the string independent of HashMap iteration order.
        List<String> list = new ArrayList<>(params.keySet());
        Collections.sort(list);
        // 拼接参数
        String value = "";
        for (int i = 0; i < list.size(); i++) {
            String key = list.get(i);
            LYLog.d(TAG, "key: " + key);
            String tempValue = params.get(key);
            // Null or empty values are skipped. For example, token 'abc', task_id 't1' and
            // taskType 2 give 'task_id=t1&task_type=2&token=abc'.
            if (!TextUtils.isEmpty(tempValue)) {
                // The first pair gets no leading '&'; every later pair does.
                if (value.length() == 0) {
                    value = value + key + "=" + tempValue;
                } else {
                    value = value + "&" + key + "=" + tempValue;
                }
            }
        }
        LYLog.v(TAG, "params: " + value);
        // The sign key is appended after the sorted pairs, as in '...&token=abc&key=' followed by
        // the key. If every value was empty, the string starts with '&key='.
        value = value + "&key=" + getSignKey();
        String finalSign = LYMd5.md5(value);
        params.put("sign", finalSign);
        // Because task_count is put after 'sign' was computed, its value does not affect the
        // signature.
        if (taskCount > 0) {
            params.put("task_count", String.valueOf(taskCount));
        }

        params.put("channel", LYGameTaskManager.getInstance().getChannel());
        params.put("app_id", LYGameTaskManager.getInstance().getAppId());

        super.fillParams(params);
    }

    @Override
    public Class<CoinRewardResponse> getResponseType() {
        return CoinRewardResponse.class;
    }

    @Override
    public String getSignKey() {
        return ParamSigner.buildSignKey(context, LYGameTaskManager.getInstance().getAppId());
    }

    public static class SubmitTaskRequestImpl extends SubmitTaskRequest {
        public SubmitTaskRequestImpl(Context context) {
            super(context);
            this.context = context;
        }
    }


}

/*
 * Sends a POST to the withdrawals-extra endpoint with the user's token and expects a
 * SimpleResponse. fillParams signs the token and any keys already in the map. It sorts the keys,
 * joins the non-empty pairs, appends '&key=' and getSignKey(), and stores the MD5 as 'sign'.
 * channel and app_id are added after signing, and the base class gets the map last. The builder
 * adds only build(), so token is set through the public field.
 */
package calmevex.request;

import android.content.Context;
import android.text.TextUtils;

import com.jalbero.base.utils.LYLog;
import com.jalbero.base.utils.LYMd5;
import com.jalbero.base.web.request.LYBaseRequest;
import com.jalbero.tasks.LYGameTaskManager;
import calmevex.util.ParamSigner;
import calmevex.response.SimpleResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class WithdrawalsExtraRequest extends LYBaseRequest<SimpleResponse> {

    public Context context;

    public String token;

    public WithdrawalsExtraRequest(Context context) {
        TAG = "WithdrawalsExtraRequest";
        this.context = context;
    }

    /**
     * Copy constructor used by build(): takes only the token and keeps the context given here.
     */
    public WithdrawalsExtraRequest(Context context, WithdrawalsExtraRequest builder) {
        TAG = "WithdrawalsExtraRequest";
        this.context = context;
        this.token = builder.token;
    }

    @Override
    public int getMethod() {
        return METHOD_POST;
    }

    @Override
    public String getUrl() {
        return "https://api.rewardtasks.example/ad-sdk/withdrawals-extra";
    }

    @Override
    public void fillParams(HashMap<String, String> params) {
        params.put("token", token);

        // Keys put after this snapshot are sent but not signed. Sorting keeps the signed order
        // stable whatever the HashMap iteration order.
        List<String> list = new ArrayList<>(params.keySet());
        Collections.sort(list);
        // 拼接参数
        String value = "";
        for (int i = 0; i < list.size(); i++) {
            String key = list.get(i);
            LYLog.d(TAG, "key: " + key);
            String tempValue = params.get(key);
            // Null or empty values are left out. For example, token 'abc' alone yields
            // 'token=abc', and '&key=' plus the key follows.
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
        String finalSign = LYMd5.md5(value);
        params.put("sign", finalSign);
        // channel and app_id come after 'sign' was computed, so their values do not enter the
        // signature.
        params.put("channel", LYGameTaskManager.getInstance().getChannel());
        params.put("app_id", LYGameTaskManager.getInstance().getAppId());

        super.fillParams(params);
    }

    @Override
    public Class<SimpleResponse> getResponseType() {
        return SimpleResponse.class;
    }

    @Override
    public String getSignKey() {
        return ParamSigner.buildSignKey(context, LYGameTaskManager.getInstance().getAppId());
    }

    public static class WithdrawalsExtraRequestBuilder extends WithdrawalsExtraRequest {

        public WithdrawalsExtraRequestBuilder(Context context) {
            super(context);
            this.context = context;
        }

        /**
         * Returns a new request with the builder's token and context; setting the token later on
         * the builder does not affect it.
         */
        public WithdrawalsExtraRequest build() {
            return new WithdrawalsExtraRequest(context, this);
        }

    }
}

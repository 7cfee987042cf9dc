/*
 * Builds the signed POST request that submits a game sign-in for the token's user. fillParams adds
 * the token, signs every non-empty parameter in sorted key order with an MD5 digest keyed by
 * getSignKey, then appends channel and app id from LYGameTaskManager and calls the base class.
 * Default adds a copy method that turns an instance into a plain GameSignInRequest with the same
 * token. The reply is parsed as GameSignInResponse.
 */
package calmevex.request;

import android.content.Context;
import android.text.TextUtils;

import com.jalbero.base.utils.LYLog;
import com.jalbero.base.utils.LYMd5;
import com.jalbero.base.web.request.LYBaseRequest;
import com.jalbero.tasks.LYGameTaskManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import calmevex.response.GameSignInResponse;
import calmevex.util.ParamSigner;

public class GameSignInRequest extends LYBaseRequest<GameSignInResponse> {
    public Context context;

    public String token;

    public GameSignInRequest(Context context) {
        TAG = "LYGameSignInRequest";
        this.context = context;
    }

    /**
     * Copy constructor: takes the token from other and binds the given context.
     */
    public GameSignInRequest(Context context, GameSignInRequest other) {
        TAG = "LYGameSignInRequest";
        this.context = context;
        token = other.token;
    }

    public static class Default extends GameSignInRequest {
        public Default(Context context) {
            super(context);
            this.context = context;
        }

        /**
         * Returns a GameSignInRequest, not a Default, carrying this instance's context and token.
         */
        public GameSignInRequest copy() {
            return new GameSignInRequest(context, this);
        }
    }

    @Override
    public int getMethod() {
        return METHOD_POST;
    }

    @Override
    public String getUrl() {
        return "https://api.example/ad-sdk/game-sign-submit";
    }

    @Override
    public void fillParams(HashMap<String, String> params) {
        // A null or empty token is skipped below when signing but is still put into params.
        params.put("token", token);
        Set<String> keys = params.keySet();
        List<String> keyList = new ArrayList<String>(keys);
        // Sorting fixes the order of pairs so the digest is reproducible across HashMap orderings.
        Collections.sort(keyList);
        String paramUrl = "";
        for (int i = 0; i < keyList.size(); i++) {
            String k = keyList.get(i);
            LYLog.d(TAG, "key: " + k);
            String v = params.get(k);
            if (TextUtils.isEmpty(v)) { // 跳过空值
                continue;
            }
            if (paramUrl.length() == 0) {
                paramUrl = paramUrl + k + "=" + v;
            } else {
                paramUrl = paramUrl + "&" + k + "=" + v;
            }
        }
        // For token "abc" alone, the hashed text is "token=abc&key=" plus the sign key.
        paramUrl = paramUrl + "&key=" + getSignKey();
        //对请求参数加密签名
        params.put("sign", LYMd5.md5(paramUrl));
        // Added after sign is computed, so these two are not part of the signature.
        params.put("channel", LYGameTaskManager.getInstance().getChannel());
        params.put("app_id", LYGameTaskManager.getInstance().getAppId());
        super.fillParams(params);
    }

    @Override
    public Class<GameSignInResponse> getResponseType() {
        return GameSignInResponse.class;
    }

    @Override
    public String getSignKey() {
        return ParamSigner.signKey(context, LYGameTaskManager.getInstance().getAppId());
    }
}

/*
 * Reads a raw OAuth reply by itself, without super.parseData. The whole body is kept as data.
 */
package calmevex.response;

import com.jalbero.base.web.response.LYBaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信 OAuth 接口的应答：成功时带 openid，失败时为 errcode 和 errmsg
 */
public class WechatOAuthResponse extends LYBaseResponse<JSONObject> {

    @Override
    public void parseData(String json) {
        setResponse(json);
        try {
            data = new JSONObject(json);
            // The presence of openid alone counts as success (200). Otherwise the result is
            // errcode, or 0 when errcode is absent.
            setResultCode(data.has("openid") ? 200 : data.optInt("errcode"));
            setMsg(data.optString("errmsg"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

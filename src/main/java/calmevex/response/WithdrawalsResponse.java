/*
 * Reads a withdrawal reply. A 200 result stores the "money" field as the data string.
 */
package calmevex.response;

import com.jalbero.base.web.response.LYBaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提现，data 为提现后的余额
 */
public class WithdrawalsResponse extends LYBaseResponse<String> {

    @Override
    public void parseData(String json) {
        super.parseData(json);
        try {
            JSONObject object = new JSONObject(json);
            if (getResultCode() == 200) {
                // optString gives an empty string when "money" is missing.
                data = object.optString("money");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

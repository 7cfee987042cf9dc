/*
 * Parses the base fields through super.parseData, then sets data to the count field only when
 * getResultCode() is 200. optInt yields 0 when count is absent. Malformed JSON prints its stack
 * trace and leaves data unchanged.
 */
package calmevex.response;

import com.jalbero.base.web.response.LYBaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 增加抽奖次数，data 为新的已抽次数
 */
public class AddLotteryCountResponse extends LYBaseResponse<Integer> {

    @Override
    public void parseData(String json) {
        super.parseData(json);
        try {
            JSONObject object = new JSONObject(json);
            if (getResultCode() == 200) {
                data = object.optInt("count");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

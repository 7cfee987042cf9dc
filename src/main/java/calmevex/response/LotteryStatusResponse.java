/*
 * Reads how many lottery draws have been used today, taken from the "count" field of a 200
 * response.
 */
package calmevex.response;

import com.jalbero.base.web.response.LYBaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 抽奖状态：今日已抽次数
 */
public class LotteryStatusResponse extends LYBaseResponse<Integer> {
    public int usedCount;//已抽次数

    @Override
    public void parseData(String json) {
        super.parseData(json);
        try {
            JSONObject object = new JSONObject(json);
            if (getResultCode() == 200) {
                // The server calls this field "count"; if it is missing, usedCount becomes 0.
                usedCount = object.optInt("count");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

/*
 * Reads the result of claiming a task reward. After the base class has parsed the status and
 * message, a 200 result copies count, max, coin and reward from the top-level JSON fields.
 */
package calmevex.response;

import com.jalbero.base.web.response.LYBaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 任务奖励领取
 */
public class DailyRewardResponse extends LYBaseResponse<Integer> {
    public int count;//次数
    public int max;//目标次数
    public int coin; //金币
    public int reward;//领取金币

    @Override
    public void parseData(String json) {
        super.parseData(json);
        try {
            JSONObject object = new JSONObject(json);
            if (getResultCode() == 200) {
                // optInt gives 0 for any field that is missing.
                count = object.optInt("count");
                max = object.optInt("max");
                coin = object.optInt("coin");
                reward = object.optInt("reward");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

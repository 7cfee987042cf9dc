/*
 * Parses a coin reward reply into public fields rather than data. On code 200 it reads coin,
 * reward, count and, when present, video_coin; the message comes from "msg" or, failing that,
 * "message". Any time_stamp also updates the task manager's webTime, whatever the code.
 */
package calmevex.response;

import com.jalbero.base.utils.LYDateUtils;
import com.jalbero.base.web.response.LYBaseResponse;
import com.jalbero.tasks.LYGameTaskManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 金币奖励
 */
public class CoinRewardResponse extends LYBaseResponse<Integer> {
    public int coin; //金币
    public int reward;//领取金币
    public int count;//次数
    /**
     * Stays -1 when the reply lacks video_coin, so callers can tell an absent value from zero.
     */
    public int videoCoin = -1;//视频金币

    @Override
    public void parseData(String json) {
        setResponse(json);
        try {
            JSONObject object = new JSONObject(json);
            setResultCode(object.optInt("code"));
            if (object.has("msg")) {
                setMsg(object.optString("msg"));
            } else if (object.has("message")) {
                setMsg(object.optString("message"));
            }
            if (getResultCode() == 200) {
                coin = object.optInt("coin");
                reward = object.optInt("reward");
                // Missing keys read as 0 through optInt.
                count = object.optInt("count");
                if(object.has("video_coin")){
                    videoCoin = object.optInt("video_coin");
                }
            }
            if (object.has("time_stamp")) {
                LYGameTaskManager.getInstance().webTime = LYDateUtils.parseDateToLong(object.optString("time_stamp"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

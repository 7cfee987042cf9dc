/*
 * Parses the in-game withdrawal amount options. After the base parse, a 200 result turns the
 * "list" array into listData of LYGameAmountInfo.
 */
package calmevex.response;

import com.jalbero.base.utils.LYJson;
import com.jalbero.base.web.response.LYBaseResponse;
import com.jalbero.tasks.model.LYGameAmountInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏内提现档位列表
 */
public class GameWithdrawalsListResponse extends LYBaseResponse<LYGameAmountInfo> {

    @Override
    public void parseData(String json) {
        super.parseData(json);
        try {
            JSONObject object = new JSONObject(json);
            if (getResultCode() == 200) {
                // getString throws when "list" is absent, so listData is then not assigned.
                listData = LYJson.parseArray(object.getString("list"), LYGameAmountInfo[].class);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

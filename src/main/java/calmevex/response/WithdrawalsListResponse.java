/*
 * Parses the withdrawal amount options. A 200 result turns the "list" array into listData of
 * LYAmountInfo.
 */
package calmevex.response;

import com.jalbero.base.utils.LYJson;
import com.jalbero.base.web.response.LYBaseResponse;
import com.jalbero.tasks.model.LYAmountInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提现档位列表
 */
public class WithdrawalsListResponse extends LYBaseResponse<LYAmountInfo> {

    @Override
    public void parseData(String json) {
        super.parseData(json);
        try {
            JSONObject object = new JSONObject(json);
            if (getResultCode() == 200) {
                // A missing "list" makes getString throw, so listData is not assigned.
                listData = LYJson.parseArray(object.getString("list"), LYAmountInfo[].class);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

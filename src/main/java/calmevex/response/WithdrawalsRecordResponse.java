/*
 * Parses the user's withdrawal history. A 200 result turns the "list" array into listData, one
 * Record for each entry.
 */
package calmevex.response;

import com.jalbero.base.utils.LYJson;
import com.jalbero.base.web.response.LYBaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提现记录列表
 */
public class WithdrawalsRecordResponse extends LYBaseResponse<WithdrawalsRecordResponse.Record> {
    /**
     * One history entry. LYJson fills it by matching field names such as create_time, so renaming
     * a field stops that value from being read.
     */
    public static class Record {
        public String money;
        public String create_time;
        public int status;//0 审核中，1 已到账
    }

    @Override
    public void parseData(String json) {
        super.parseData(json);
        try {
            JSONObject object = new JSONObject(json);
            if (getResultCode() == 200) {
                listData = LYJson.parseArray(object.getString("list"), Record[].class);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

/*
 * Parses the base fields first, then fills versionCode, versionName and url only when
 * getResultCode() is 200. Missing keys give 0 or an empty string through optInt and optString. On
 * malformed JSON the stack trace is printed and the fields keep their previous values.
 */
package calmevex.response;

import com.jalbero.base.web.response.LYBaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用最新版本：版本号、版本名和下载地址
 */
public class AppVersionResponse extends LYBaseResponse<Integer> {
    public int versionCode;//版本号
    public String versionName;//版本名
    public String url;//下载地址

    @Override
    public void parseData(String json) {
        super.parseData(json);
        try {
            JSONObject object = new JSONObject(json);
            if (getResultCode() == 200) {
                versionCode = object.optInt("version_code");
                versionName = object.optString("version_name");
                url = object.optString("url");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

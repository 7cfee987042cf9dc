/*
 * Builds a signed POST ad report. fillParams adds the report fields and sorts every key now in the
 * map. It joins the non-empty values as key=value pairs with &, appends &key= and the sign key,
 * and stores the MD5 of the result as sign. channel and app_id are added after the signature, so
 * they are not part of the signed string. The second constructor copies the report fields from
 * another instance but takes the context from its argument.
 */
package calmevex.request;

import android.content.Context;
import android.text.TextUtils;

import com.jalbero.base.utils.LYLog;
import com.jalbero.base.utils.LYMd5;
import com.jalbero.base.web.request.LYBaseRequest;
import com.jalbero.tasks.LYGameTaskManager;
import calmevex.util.ParamSigner;
import calmevex.response.SimpleResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 广告展示/点击/安装上报，只看状态码
 */
public class AdReportRequest extends LYBaseRequest<SimpleResponse> {

    public Context context;

    public String token;
    public String adPlatform;
    public String adType;
    public int secondAdPlatform;
    public String ecpm;
    public String reportType;

    public AdReportRequest(Context context) {
        TAG = "AdReportRequest";
        this.context = context;
    }

    public AdReportRequest(Context context, AdReportRequest builder) {
        TAG = "AdReportRequest";
        this.context = context;
        this.token = builder.token;
        this.adPlatform = builder.adPlatform;
        this.adType = builder.adType;
        this.secondAdPlatform = builder.secondAdPlatform;
        this.ecpm = builder.ecpm;
        this.reportType = builder.reportType;
    }

    @Override
    public int getMethod() {
        return METHOD_POST;
    }

    @Override
    public String getUrl() {
        return "https://api.rewardtasks.example/ad-sdk/ad-report";
    }

    @Override
    public void fillParams(HashMap<String, String> params) {
        params.put("token", token);
        params.put("ad_platform", adPlatform);
        params.put("ad_type", adType);
        // This is always a non-empty number such as "0", so second_ad_platform is always signed.
        params.put("second_ad_platform", String.valueOf(secondAdPlatform));
        params.put("ecpm", ecpm);
        params.put("report_type", reportType);

        List<String> list = new ArrayList<>(params.keySet());
        Collections.sort(list);
        // 拼接参数
        String value = "";
        for (int i = 0; i < list.size(); i++) {
            String key = list.get(i);
            LYLog.d(TAG, "key: " + key);
            String tempValue = params.get(key);
            // Null or empty values are left out of the signed string but stay in the map. If every
            // value is empty, the string starts with "&key=".
            if (!TextUtils.isEmpty(tempValue)) {
                if (value.length() == 0) {
                    value = value + key + "=" + tempValue;
                } else {
                    value = value + "&" + key + "=" + tempValue;
                }
            }
        }
        LYLog.v(TAG, "params: " + value);
        value = value + "&key=" + getSignKey();
        params.put("sign", LYMd5.md5(value));
        params.put("channel", LYGameTaskManager.getInstance().getChannel());
        params.put("app_id", LYGameTaskManager.getInstance().getAppId());
        // The base class receives the finished map last.
        super.fillParams(params);
    }

    @Override
    public Class<SimpleResponse> getResponseType() {
        return SimpleResponse.class;
    }

    @Override
    public String getSignKey() {
        return ParamSigner.buildSignKey(context, LYGameTaskManager.getInstance().getAppId());
    }

    public static class AdReportRequestImpl extends AdReportRequest {
        public AdReportRequestImpl(Context context) {
            super(context);
            this.context = context;
        }
    }
}

/*
 * GET request whose URL is LYSdkParams.wxApiBase followed directly by path. No separator is
 * inserted, so path must supply it along with any query string. The reply is parsed as
 * WechatOAuthResponse.
 */
package calmevex.request;

import com.jalbero.base.web.request.LYBaseRequest;
import com.jalbero.tasks.config.LYSdkParams;

import calmevex.response.WechatOAuthResponse;

/**
 * 微信开放平台 OAuth 接口：path 为 LYSdkParams.wxApiBase 下带参数的地址，GET，不签名
 */
public class WechatOAuthRequest extends LYBaseRequest<WechatOAuthResponse> {
    public String path;

    public WechatOAuthRequest(String path) {
        TAG = "WechatOAuthRequest";
        this.path = path;
    }

    @Override
    public int getMethod() {
        return METHOD_GET;
    }

    @Override
    public String getUrl() {
        return LYSdkParams.wxApiBase + path;
    }

    @Override
    public Class<WechatOAuthResponse> getResponseType() {
        return WechatOAuthResponse.class;
    }

    @Override
    public String getSignKey() {
        return "";
    }
}

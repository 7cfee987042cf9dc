/*
 * Stand-in for WeChat's OAuth API (https://api.weixin.qq.com/sns/...), which an app with its WeChat app id and
 * secret calls to turn a sign-in code into the WeChat user. RewardServer serves it under /sns/, where the launcher's
 * and tests' proxy settings bring the calls to LYSdkParams.wxApiBase, https://api.weixin.qq.com/.
 * A code from the WeChat SDK stand-in is "<WeChat user>_<n>"; each code is good once.
 *
 * sns/oauth2/access_token (appid, secret, code) -> access_token, expires_in, openid, scope
 * sns/userinfo (access_token, openid)          -> openid, nickname, headimgurl, unionid
 * Errors: {"errcode":40029,"errmsg":"invalid code"}, 40001 for an unknown access_token or openid.
 */
package server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class WechatOAuth {
    /** WeChat users by the access tokens given out. */
    private final Map<String, String> tokens = new HashMap<>();
    private final Set<String> usedCodes = new HashSet<>();

    public synchronized void handle(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        for (String pair : String.valueOf(ex.getRequestURI().getQuery()).split("&")) {
            String[] kv = pair.split("=", 2);
            p.put(kv[0], kv.length > 1 ? kv[1] : "");
        }
        String code = p.getOrDefault("code", "");
        String user = tokens.get(p.get("access_token"));
        Map<String, Object> a = new LinkedHashMap<>();
        if (ex.getRequestURI().getPath().endsWith("/oauth2/access_token")) {
            if (p.getOrDefault("appid", "").isEmpty() || p.getOrDefault("secret", "").isEmpty()
                    || !code.contains("_") || !usedCodes.add(code)) {
                a.put("errcode", 40029);
                a.put("errmsg", "invalid code");
            } else {
                user = code.substring(0, code.lastIndexOf('_'));
                tokens.put("at_" + code, user);
                a.put("access_token", "at_" + code);
                a.put("expires_in", 7200);
                a.put("openid", "o_" + user);
                a.put("scope", "snsapi_userinfo");
            }
        } else if (user == null || !("o_" + user).equals(p.get("openid"))) {
            a.put("errcode", 40001);
            a.put("errmsg", "invalid credential, access_token is invalid or not latest");
        } else {
            a.put("openid", "o_" + user);
            a.put("nickname", "微信" + user);
            a.put("headimgurl", "");
            a.put("unionid", "u_" + user);
        }
        byte[] bytes = new Gson().toJson(a).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}

package com.jalbero.tasks.config;

/**
 * SDK 初始化参数
 */
public class LYSdkParams {
    public String appId;
    public String channel;
    public String oaid;
    public String wxAppId;
    public String wxSecretId;
    /**
     * 微信开放平台接口地址，授权 code 经它换取 access_token 和用户信息
     */
    public static String wxApiBase = "https://api.weixin.qq.com/";
    /**
     * 为 true 时游戏侧只处理设置消息
     */
    public boolean hideRewardView;
}

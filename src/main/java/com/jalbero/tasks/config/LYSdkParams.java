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
     * 为 true 时游戏侧只处理设置消息
     */
    public boolean hideRewardView;
}

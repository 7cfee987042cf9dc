package com.jalbero.tasks.handler;

/**
 * 游戏数据 game_info 的键
 */
public class GameInfo {
    /**
     * 剩余可领的通关红包次数
     */
    public static final String custompass = "custompass";
}

/*
 * Names the pages the SDK can open; the constants carry no data or behaviour.
 */
package com.jalbero.tasks.config;

/**
 * LYGameTaskManager.openPage 可打开的页面
 */
public enum LYSdkPage {
    DailyTask,
    SurpriseRedPacket,
    BindWechat,
    WithdrawalsPage,
    WithdrawalsRecordPage,
    LotteryPage,
    DailySignPage,
    MoneyTaskPage,
    FloatRedPacketPage,
    H5Page,
    BankPage
}

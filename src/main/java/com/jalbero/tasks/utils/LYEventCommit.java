/*
 * Sends analytics events to the Umeng MobclickAgent. The page constants are used as event ids.
 * commitShowEvent and commitClickEvent both go through the labelled commitEvent overload, with the
 * label "show" or "click", so each page is one event split by label.
 */
package com.jalbero.tasks.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * 统计事件，交给友盟 MobclickAgent
 */
public class LYEventCommit {
    /**
     * Page ids are passed as the event id, with the action as the label. For example,
     * commitShowEvent(ctx, PAGE_LOTTERY) sends event page_lottery with label show.
     */
    public static final String PAGE_SIGN = "page_sign";
    public static final String PAGE_MAIN_TASK = "page_main_task";
    public static final String PAGE_MONEY = "page_money";
    public static final String PAGE_ACHIEVEMENT = "page_achievement";
    public static final String PAGE_DAILY = "page_daily";
    public static final String PAGE_WITHDRAWALS = "page_withdrawals";
    public static final String PAGE_REDPACKET_LEVEL = "page_redpacket_level";
    public static final String PAGE_REDPACKET_POP = "page_redpacket_pop";
    public static final String PAGE_REDPACKET_CLEAR = "page_redpacket_clear";
    public static final String PAGE_LOTTERY = "page_lottery";
    public static final String PAGE_NEW_USER_TASK = "page_new_user_task";
    public static final String event_qiandao = "event_qiandao";
    public static final String event_reward_video_play = "event_reward_video_play";
    public static final String event_reward_video_complete = "event_reward_video_complete";
    public static final String event_reward_video_click = "event_reward_video_click";

    /**
     * 页面展示
     */
    public static void commitShowEvent(Context context, String page) {
        commitEvent(context, page, "show");
    }

    /**
     * 页面点击
     */
    public static void commitClickEvent(Context context, String page) {
        commitEvent(context, page, "click");
    }

    /**
     * Unlabelled form, for event ids such as the event_ constants that need no split.
     */
    public static void commitEvent(Context context, String event) {
        MobclickAgent.onEvent(context, event);
    }

    public static void commitEvent(Context context, String event, String label) {
        MobclickAgent.onEvent(context, event, label);
    }
}

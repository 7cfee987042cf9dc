/*
 * Holds one task record: its type id, progress counters, reward, display fields and optional
 * achievement target and reward lists. The integer constants are ids compared against task_type,
 * and LYTaskUtils reads count, max and task_status to decide whether a task may still be submitted
 * or claimed, then writes them back after server replies. calculationTaskMaxCount is the one piece
 * of logic here; for a single task type it narrows max by how long ago the user's account was
 * created.
 */
package com.jalbero.tasks.model;

import android.text.TextUtils;

import com.jalbero.base.utils.LYDateUtils;
import com.jalbero.tasks.LYGameTaskManager;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable, as is the nested AchievementInfo, so instances can go through Java serialization;
 * every field is public and mutable and is written directly by LYTaskUtils.
 */
public class LYTaskInfo implements Serializable {

    public static final int task_read_article = 1;

    /**
     * One of five types, with 31, 32, 34 and 36, for which LYTaskUtils asks for account
     * verification before a submission whenever the task's count is a positive multiple of 5.
     */
    public static final int task_luck_draw = 2;

    public static final int task_watch_reward_video = 3;

    public static final int task_watch_shortvideo = 4;

    public static final int task_sign_double = 5;

    public static final int task_h5 = 6;

    public static final int task_lottery_box = 7;

    public static final int task_download = 8;

    public static final int task_floatball = 9;

    public static final int task_float_redpacket = 10;

    public static final int task_clean = 12;

    public static final int task_boost = 13;

    public static final int task_cooler = 14;

    public static final int task_app_wakeup = 15;

    public static final int task_idiom = 16;

    public static final int task_answer = 17;

    public static final int task_luck_video_click = 18;

    public static final int task_cpl_duoyou = 20;

    public static final int task_surprise_redpacket = 21;

    /**
     * Retention ids do not follow their suffix order: the 0 variant is 28 while 1, 2, 3 and 7 are
     * 23 to 26.
     */
    public static final int task_retained_0 = 28;
    public static final int task_retained_1 = 23;
    public static final int task_retained_2 = 24;
    public static final int task_retained_3 = 25;
    public static final int task_retained_7 = 26;

    public static final int task_shanhu_download = 27;

    public static final int task_shiwanke = 29;

    public static final int task_tank_levelup = 43;

    /**
     * Has the same value as task_tank_levelup, so a comparison against 43 cannot tell the two
     * apart.
     */
    public static final int task_max = 43;

    public static final int task_redpacke_bubble = 31;
    public static final int task_redpacke_level = 32;
    public static final int task_redpacke_touch = 33;
    public static final int task_redpacke_clear = 34;
    public static final int task_achievement_level = 3006;

    public static final int task_video_coin = 36;

    public static final int task_treasure_box = 37;

    public static final int task_wx_mini_read = 38;

    public static final int task_video_coin_multi = 39;

    public static final int task_achievement_watch_video = 3001;
    public static final int task_achievement_four_clear = 3002;
    public static final int task_achievement_five_clear = 3003;
    public static final int task_achievement_six_clear = 3004;
    public static final int task_achievement_luck_draw = 3005;
    public static final int task_achievement_max = 3011;

    public static final int task_luck_draw_large = 40;
    public static final int task_luck_draw_medium = 41;
    public static final int task_achievement_synthesis_number = 30011;

    public static final int task_invite = 22;

    public static final int task_new_h5 = 200;

    public static final int task_novice_redpacket = 1005;
    public static final int task_novice_bind_wechat = 1006;
    public static final int task_novice_watch_reward_video_1 = 1007;
    public static final int task_novice_optimize = 1008;
    public static final int task_novice_watch_reward_video_2 = 1009;
    public static final int task_novice_bind_invite_code = 1010;
    /**
     * Shares 1010 with task_novice_bind_invite_code, the last novice id.
     */
    public static final int task_novice_max = 1010;

    public static final int task_daily_watch_video = 2001;
    public static final int task_daily_login = 2002;
    public static final int task_daily_four_clear = 2003;
    public static final int task_daily_luck_draw = 2004;
    public static final int task_daily_synthesis_number = 2010;
    /**
     * Shares 2010 with task_daily_synthesis_number, the last daily id.
     */
    public static final int task_daily_max = 2010;

    public static final int task_loop_watch_video = 4001;
    public static final int task_loop_max = 4001;

    public static final int task_vip_money = 10001;
    public static final int task_cpd_wakeup = 10004;
    public static final int task_cpl_video = 10006;
    public static final int task_cpl_cpd = 10007;

    public int order_id;
    public int task_type;
    public String task_name;
    public int reward;
    public String icon;
    @SuppressWarnings("unused")
    public String task_desc;
    /**
     * Completed count; LYTaskUtils refuses submissions once count reaches max and refuses reward
     * claims until it does.
     */
    public int count;
    /**
     * Upper bound for count; calculationTaskMaxCount may lower it, and a reward claim reply with a
     * positive max replaces it.
     */
    public int max;
    public String countDown;
    @SuppressWarnings("unused")
    public String url;
    @SuppressWarnings("unused")
    public String action;
    public int is_new;
    /**
     * LYTaskUtils treats 1 as reward already claimed, refusing a second claim, and sets it to 1
     * after a successful claim.
     */
    public int task_status;
    @SuppressWarnings("unused")
    public String image;

    /**
     * When this or is_achievement is 1, commitAchievementTask sends max as the task count;
     * requestDailyReward looks only at is_achievement.
     */
    public int is_loop;
    public int is_achievement;

    @SuppressWarnings("unused")
    public int is_daily;

    public boolean done;

    public AchievementInfo achievement_info;

    @SuppressWarnings("unused")
    public static class AchievementInfo implements Serializable {


        public List<Integer> target;
        public List<Integer> reward;
    }

    /**
     * Acts only for task_shanhu_download with a non-empty create_time, and only when
     * LYGameTaskManager's webTime is positive. Otherwise max is left unchanged. Because it
     * overwrites max, a second call starts from the already reduced value.
     */
    public void calculationTaskMaxCount() {
        if (task_type == LYTaskInfo.task_shanhu_download && !TextUtils.isEmpty(LYGameTaskManager.getInstance().getUserInfo().create_time)) {
            long time = LYDateUtils.parseDateToLong(LYGameTaskManager.getInstance().getUserInfo().create_time);
            long sysTime = LYGameTaskManager.getInstance().webTime;
            // Snapshot of max, so every branch bounds from the same starting value.
            int _max = max;
            if (sysTime > 0) {
                long times = sysTime - time;
                // Both times are treated as milliseconds and the difference is truncated to whole
                // days, so 47 hours counts as 1 day.
                int days = (int) (times / (24 * 60 * 60 * 1000));
                // With a starting max of 8: 25 days gives 1, 15 gives 2, 10 gives min(4, 3) = 3, 5
                // gives min(6, 4) = 4, and 3 days or fewer keeps 8.
                if (days > 21) {
                    max = Math.min(_max, 1);
                } else if (days > 14) {
                    max = Math.min(_max, 2);
                } else if (days > 7) {
                    max = Math.min(_max / 2, 3);
                } else if (days > 3) {
                    max = Math.min(_max - 2, 4);
                } else {
                    max = _max;
                }
            }

        }
    }
}

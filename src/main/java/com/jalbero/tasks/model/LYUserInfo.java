/*
 * Holds the user fields parsed from user_info and exposes them through IGameUser, with most
 * getters returning a field unchanged. Two values are derived instead: isSign reads today's
 * sign-in status from the manager's signTaskGroup, and isBindWechat is true whenever openid is
 * non-empty.
 */
package com.jalbero.tasks.model;

import android.text.TextUtils;

import com.jalbero.tasks.LYGameTaskManager;

/**
 * 用户信息，由 get-user-info 的 user_info 解析而来，字段名即 JSON 键名
 */
public class LYUserInfo implements IGameUser {
    /**
     * Value of status for a frozen account; no other status values are named here.
     */
    public static final int user_status_freeze = 2;

    public String user_id;
    public String token;
    public String create_time;
    public String game_info;
    public String openid;
    public String unionid;
    /**
     * Cash balance in yuan, as a decimal string.
     */
    public String money;
    public String user_name;
    public String user_code;
    public String user_medal;
    public String avatar;
    /**
     * Coins convert to yuan through coinRate; e.g. with coinRate 10000, 25000 coins would be 2.5
     * yuan.
     */
    public int coin;
    public int todayCoin;
    public int video_coin;
    /**
     * Coins to one yuan.
     */
    public int coinRate;
    public int user_money_count;
    public int status;
    public int extra_withdrawals;
    public boolean isLogin;
    public boolean isLogout;
    public boolean isWithdrawals;
    public boolean hide_main_view;
    public boolean user_location_allowed;
    public boolean extra_withdrawals_used;
    public boolean show_cpl_view;

    @Override
    public boolean isLogin() {
        return isLogin;
    }

    @Override
    public boolean showCplView() {
        return show_cpl_view;
    }

    @Override
    public String avatar() {
        return avatar;
    }

    @Override
    public int getCoin() {
        return coin;
    }

    @Override
    public int getVideoCoin() {
        return video_coin;
    }

    @Override
    public boolean getHideMainView() {
        return hide_main_view;
    }

    /**
     * Signed in today, as the sign-in group loaded at start-up says.
     */
    @Override
    public boolean isSign() {
        // The null checks make isSign return false rather than throw while the manager or its
        // sign-in group is not loaded; signStatus 0 also gives false.
        LYGameTaskManager manager = LYGameTaskManager.getInstance();
        return manager != null && manager.signTaskGroup != null && manager.signTaskGroup.signStatus == 1;
    }

    @Override
    public boolean isBindWechat() {
        // A null openid and an empty one both count as not bound.
        return !TextUtils.isEmpty(openid);
    }

    @Override
    public String getUserCode() {
        return user_code;
    }

    @Override
    public String getUserMedal() {
        return user_medal;
    }

    @Override
    public String getUserName() {
        return user_name;
    }

    @Override
    public int getTodayCoin() {
        return todayCoin;
    }
}

/*
 * Exposes a user's login, sign-in, binding, profile and coin state through no-argument query
 * methods with no setters.
 */
package com.jalbero.tasks.model;

public interface IGameUser {
    boolean isLogin();

    boolean showCplView();

    String avatar();

    int getCoin();

    int getVideoCoin();

    boolean getHideMainView();

    boolean isSign();

    boolean isBindWechat();

    String getUserCode();

    String getUserMedal();

    String getUserName();

    int getTodayCoin();
}

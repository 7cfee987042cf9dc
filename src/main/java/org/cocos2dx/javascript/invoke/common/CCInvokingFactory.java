/*
 * Maps each numeric invoke type sent by the script to the ICCInvoke that handles it, building a
 * new object per request. CCInvoked calls getInvoke and runs the result at once. The switch never
 * returns null: unmatched codes, 10010 among them, fall back to CCDailyAttendance, the same class
 * as 10009.
 */
package org.cocos2dx.javascript.invoke.common;

import com.jalbero.base.utils.LYLog;

import org.cocos2dx.javascript.invoke.CCAchievementAndDailyTask;
import org.cocos2dx.javascript.invoke.CCBank;
import org.cocos2dx.javascript.invoke.CCBubbleRedpacket;
import org.cocos2dx.javascript.invoke.CCCashTask;
import org.cocos2dx.javascript.invoke.CCCommitTasks;
import org.cocos2dx.javascript.invoke.CCCpdActive;
import org.cocos2dx.javascript.invoke.CCCplWithdrawalsMoney;
import org.cocos2dx.javascript.invoke.CCCustomspassRedpacket;
import org.cocos2dx.javascript.invoke.CCDailyAttendance;
import org.cocos2dx.javascript.invoke.CCDailyLottery;
import org.cocos2dx.javascript.invoke.CCEliminateRedpacket;
import org.cocos2dx.javascript.invoke.CCFreeRedpacket;
import org.cocos2dx.javascript.invoke.CCGuide;
import org.cocos2dx.javascript.invoke.CCInvite;
import org.cocos2dx.javascript.invoke.CCInviteIntroduction;
import org.cocos2dx.javascript.invoke.CCLYUserInfos;
import org.cocos2dx.javascript.invoke.CCLevelupRedpacket;
import org.cocos2dx.javascript.invoke.CCLoadAndShowRewardVideo;
import org.cocos2dx.javascript.invoke.CCNewsWelfare;
import org.cocos2dx.javascript.invoke.CCSetting;
import org.cocos2dx.javascript.invoke.CCSmashGoldenEggs;
import org.cocos2dx.javascript.invoke.CCTime;
import org.cocos2dx.javascript.invoke.CCTreasureBox;
import org.cocos2dx.javascript.invoke.CCUpdateGameInfos;
import org.cocos2dx.javascript.invoke.CCWithdraw;

public class CCInvokingFactory {


    public static ICCInvoke getInvoke(int invokeType, String json) {
        LYLog.d("TAG", "CCInvokingFactory: " + invokeType + ",json: " + json);
        ICCInvoke invoke;
        // Codes fall into the 10001–10020, 20001–20005 and 30001 ranges. Case order has no effect,
        // so 30001 sitting before 20003 changes nothing.
        switch (invokeType) {
            case 10001:
                invoke = new CCInviteIntroduction(invokeType, json);
                break;
            case 10002:
                invoke = new CCInvite(invokeType, json);
                break;
            case 10003:
                invoke = new CCWithdraw(invokeType, json);
                break;
            case 10004:
                invoke = new CCCustomspassRedpacket(invokeType, json);
                break;
            case 10005:
                invoke = new CCLevelupRedpacket(invokeType, json);
                break;
            case 10006:
                invoke = new CCEliminateRedpacket(invokeType, json);
                break;
            case 10007:
                invoke = new CCAchievementAndDailyTask(invokeType, json);
                break;
            case 10008:
                invoke = new CCDailyLottery(invokeType, json);
                break;
            case 10009:
                invoke = new CCDailyAttendance(invokeType, json);
                break;
            case 10011:
                invoke = new CCFreeRedpacket(invokeType, json);
                break;
            case 10012:
                invoke = new CCNewsWelfare(invokeType, json);
                break;
            case 10013:
                invoke = new CCTreasureBox(invokeType, json);
                break;
            case 10014:
                invoke = new CCSmashGoldenEggs(invokeType, json);
                break;
            case 10015:
                // CCCashTask, CCBank, CCCpdActive and CCCplWithdrawalsMoney are built without
                // arguments, so they receive neither the invoke type nor the JSON.
                invoke = new CCCashTask();
                break;
            case 10016:
                invoke = new CCBank();
                break;
            case 10017:
                invoke = new CCSetting(invokeType, json);
                break;
            case 10018:
                invoke = new CCCpdActive();
                break;
            case 10019:
                // The JSON is dropped here; CCBubbleRedpacket.invoke never reads it and needs only
                // the type for its callback.
                invoke = new CCBubbleRedpacket(invokeType, null);
                break;
            case 10020:
                invoke = new CCCplWithdrawalsMoney();
                break;

            case 20001:
                // This code answers through SdkMgr.onRewardVideo instead of GetDataToSet.
                invoke = new CCLoadAndShowRewardVideo(invokeType, json);
                break;
            case 20002://手动上报用户信息
                // 20002 and 20005 refresh data on the script side: user info, or game data that is
                // either submitted or read back.
                invoke = new CCLYUserInfos(invokeType,json);
                break;
            case 30001:
                // Expects a type field in the JSON, parsed by CCCommitTasks.
                invoke = new CCCommitTasks(invokeType, json);
                break;
            case 20003:
                invoke = new CCGuide(invokeType,null);
                break;
            case 20004:
                // Gets null JSON; CCTime ignores it and answers through GetTime.
                invoke = new CCTime(invokeType,null);
                break;
            case 20005:
                //更新游戏信息
                invoke = new CCUpdateGameInfos(invokeType,json);
                break;
            default:
                // Unknown codes are not rejected; the fallback is built with the unknown code and
                // its JSON.
                invoke = new CCDailyAttendance(invokeType, json);
                break;
        }
        return invoke;
    }
}

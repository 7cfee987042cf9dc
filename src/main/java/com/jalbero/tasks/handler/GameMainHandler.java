/*
 * Runs on the main looper and turns each posted Message into a UI action: msg.obj carries a
 * DialogEnum that picks the case, msg.arg1 acts as a flag for some cases, and msg.getData()
 * travels with the bubble red packet. Most cases log a show event through LYEventCommit and then
 * ask the LYGameTaskManager singleton to open a dialog or page. Some cases first check task or
 * user state and return early. Results the game must react to (setting changes, a popup closing,
 * the level-pass animation and login) go back through OnGameHandlerCallBack, which is null-checked
 * before each call.
 */
package com.jalbero.tasks.handler;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jalbero.base.utils.LYLog;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.dialog.LYCplWithdrawMoneyDialog;
import com.jalbero.tasks.dialog.callback.LYCustomspassCallback;
import com.jalbero.tasks.dialog.callback.LYSettingCallBack;
import com.jalbero.tasks.model.LYTaskInfo;
import com.jalbero.tasks.utils.LYEventCommit;
import com.jalbero.tasks.utils.LYLoadAdsUtils;
import com.jalbero.tasks.utils.LYTaskCommitUtils;
import com.jalbero.tasks.utils.LYToastUtils;

public class GameMainHandler extends Handler {
    public String TAG = GameMainHandler.class.getSimpleName();
    public Context mContext;
    public OnGameHandlerCallBack onGameHandlerCallBack;
    /**
     * Passed unchanged to showInviteEntrance; nothing in this class sets it to false.
     */
    public boolean IS_FIRST = true;
    public GameMainHandler(Context context, OnGameHandlerCallBack onGameHandlerCallBack) {
        // Binding to the main looper means handleMessage runs on the UI thread whichever thread
        // sends the message, which the dialog calls below rely on.
        super(Looper.getMainLooper());
        mContext = context;
        this.onGameHandlerCallBack = onGameHandlerCallBack;
    }

    @Override
    public void handleMessage(final Message msg) {
        LYLog.d(TAG, "handleMessage: "+msg.obj);
        // While the reward view is hidden, every message except SETTING is dropped, so the
        // settings dialog stays reachable.
        if (LYGameTaskManager.getInstance().isHideRewardView() && (DialogEnum) msg.obj!=DialogEnum.SETTING) {
            return;
        }
        switch ((DialogEnum) msg.obj) {
            case DAILY_SIGN:
                // With arg1 equal to 1 the dialog is skipped when the sign group exists and its
                // signStatus is 1; with any other arg1 it opens regardless of sign status.
                if (msg.arg1 == 1) {
                    if (LYGameTaskManager.getInstance().signTaskGroup != null &&
                            LYGameTaskManager.getInstance().signTaskGroup.signStatus == 1 ){
                        return;
                    }
                }
                LYGameTaskManager.getInstance().showDailySignDialog(mContext);
                break;
            case ACHIEVEMENT:
                int pageId;
                // arg1 equal to 1 opens page 1 and logs the achievement page event; any other
                // value, including the default 0, opens page 2 and logs the daily page event.
                if (msg.arg1 == 1) {
                    pageId = 1;
                    LYEventCommit.commitShowEvent(mContext, LYEventCommit.PAGE_ACHIEVEMENT);
                }else {
                    pageId = 2;
                    LYEventCommit.commitShowEvent(mContext, LYEventCommit.PAGE_DAILY);
                }
                LYGameTaskManager.getInstance().showAchievement(mContext, pageId);
                break;
            case WITHDRAW:
                LYEventCommit.commitShowEvent(mContext, LYEventCommit.PAGE_WITHDRAWALS);
                LYGameTaskManager.getInstance().showWithdraw(mContext, null);
                break;
            case REDPACKET_CUSTOMSPASS:
                LYEventCommit.commitShowEvent(mContext, LYEventCommit.PAGE_REDPACKET_LEVEL);
                // Commits the ACHIEVEMENT_LEVEL task before the red packet dialog opens, passing
                // the same task type to both getPutTaskId and getTaskInfo.
                LYTaskCommitUtils.getInstance().getPutTaskId(LYTaskCommitUtils.TaskType.ACHIEVEMENT_LEVEL).getTaskInfo(LYTaskCommitUtils.TaskType.ACHIEVEMENT_LEVEL).commintTask(mContext);
                // Only onDismiss reports back, asking the game to play the level-pass animation;
                // close is ignored.
                LYGameTaskManager.getInstance().showCustomspassRedPacket(mContext, new LYCustomspassCallback() {

                    @Override
                    public void close(int ordinal) {

                    }

                    @Override
                    public void onDismiss() {
                        if (onGameHandlerCallBack != null) {
                            onGameHandlerCallBack.showCustomsPassAnimation();
                        }
                    }
                });
                break;
            case REDPACKET_POPUP:
                // Captured as final so the close callback can hand the sender's data back to
                // hidePopView unchanged.
                final Bundle bundle = msg.getData();
                LYEventCommit.commitShowEvent(mContext, LYEventCommit.PAGE_REDPACKET_POP);
                LYGameTaskManager.getInstance().showBubblesRedpacket(mContext, new LYCustomspassCallback() {

                    @Override
                    public void close(int ordinal) {
                        if (onGameHandlerCallBack != null) {
                            onGameHandlerCallBack.hidePopView(bundle);
                        }
                    }

                    @Override
                    public void onDismiss() {

                    }
                });
                break;
            case REDPACKET_ELIMINATE:
                // Skips the dialog when task 34 is missing or its count has reached max; for
                // example max 5 with count 5 returns, while count 4 shows the red packet.
                LYTaskInfo eliminateTask = LYGameTaskManager.getInstance().getTaskInfoMaps().get(34);
                if (eliminateTask == null || eliminateTask.max <= eliminateTask.count){
                    return;
                }
                LYEventCommit.commitShowEvent(mContext, LYEventCommit.PAGE_REDPACKET_CLEAR);
                LYGameTaskManager.getInstance().showEliminateRedpacket(mContext);
                break;
            case LOTTERY:
                LYEventCommit.commitShowEvent(mContext, LYEventCommit.PAGE_LOTTERY);
                LYGameTaskManager.getInstance().showLotteryDialog(mContext, null);
                break;
            case SETTING:
                // The stored music setting seeds the dialog; exit clears every GameSetting value
                // and reports 0, while the music and sound toggles store under the keys "music"
                // and "sound" and report 1.
                LYGameTaskManager.getInstance().showSetting(mContext, GameSetting.getMusicEnable(mContext),
                        new LYSettingCallBack() {
                            @Override
                            public void exit() {
                                GameSetting.clearAll(mContext);
                                if (onGameHandlerCallBack != null) {
                                    onGameHandlerCallBack.settingChange(0);
                                }
                            }

                            @Override
                            public void music(boolean enable) {
                                GameSetting.setMusicEnable(mContext, "music", enable);
                                if (onGameHandlerCallBack != null) {
                                    onGameHandlerCallBack.settingChange(1);
                                }
                            }

                            @Override
                            public void sound(boolean enable) {
                                GameSetting.setMusicEnable(mContext, "sound", enable);
                                if (onGameHandlerCallBack != null) {
                                    onGameHandlerCallBack.settingChange(1);
                                }
                            }
                        });
                break;

            case MAIN_TASK_PANEL:
                // When the user info hides the main view, the withdraw page opens instead;
                // otherwise arg1 equal to 1 is passed to the panel as a boolean.
                if (!LYGameTaskManager.getInstance().getUserInfo().hide_main_view){
                    LYGameTaskManager.getInstance().showMainTaskPanel(mContext,msg.arg1 ==1);
                }else{
                    LYGameTaskManager.getInstance().showWithdraw(mContext, null);
                }
                break;
            case TREASURE_BOX:
                // When checked is set, no ad or request is made: a random reward from 20000 to
                // 29999 is shown and added straight to the local coin count, for example
                // Math.random() of 0.5 gives 25000.
                if (LYGameTaskManager.getInstance().checked) {
                    int yinkCionNum = (int) (Math.random() * 10000 + 20000);
                    LYGameTaskManager.getInstance().showRewardPopup(mContext, yinkCionNum);
                    LYGameTaskManager.getInstance().getUserInfo().coin += yinkCionNum;
                    return;
                }
                // Otherwise a rewarded video is loaded, and the red packet request for group 37 is
                // sent from onClose whether or not the video completed; onFail and onVideoComplete
                // do nothing.
                LYLoadAdsUtils.getInstance().setRewardVideoListener(new LYLoadAdsUtils.RewardVideoListener(){

                    @Override
                    public void onFail() {

                    }

                    @Override
                    public void onVideoComplete() {

                    }

                    @Override
                    public void onClose() {
                        LYGameTaskManager.getInstance().redPacketsGroupRequest(mContext,37,"TREASURE_BOX");
                    }
                }).loadRewardVideoAd(mContext);
               break;
            case TOO_MUCH_FREQUENCY:
                LYToastUtils.show(mContext, "今日领取已达到上限");
                break;
            case TREASURE_FREE:
                // 游戏内宝箱 免费领取处理
                if (LYGameTaskManager.getInstance().checked) {
                    // Same local random reward as TREASURE_BOX, from 20000 to 29999 coins.
                    int yinkCionNum = (int) (Math.random() * 10000 + 20000);
                    LYGameTaskManager.getInstance().showRewardPopup(mContext, yinkCionNum);
                    LYGameTaskManager.getInstance().getUserInfo().coin += yinkCionNum;
                    return;
                }
                // The free claim needs no video and requests group 33 at once.
                LYGameTaskManager.getInstance().redPacketsGroupRequest(mContext,33,"FREE");
                break;
            case INVITE:
                LYGameTaskManager.getInstance().showInviteEntrance(mContext, IS_FIRST);
                break;

            case NEW_USER:
                LYEventCommit.commitShowEvent(mContext, LYEventCommit.PAGE_NEW_USER_TASK);
                // The new-user welfare dialog opens only when the create-time task list is
                // non-null and non-empty; otherwise the withdraw page opens.
                if (LYGameTaskManager.getInstance().getCreateTimeTaskList()!=null&&LYGameTaskManager.getInstance().getCreateTimeTaskList().size()>0){
                    LYGameTaskManager.getInstance().showNewWelfare(mContext, false);
                }else {
                    LYGameTaskManager.getInstance().showWithdraw(mContext, null);
                }
                break;
            case TASK_MONEY:
                // Returns without showing anything when showMoneyTaskGameView reports false.
                if (!LYGameTaskManager.getInstance().showMoneyTaskGameView()){
                    return;
                }
                LYGameTaskManager.getInstance().showMoneyTaskDialog(mContext);
                break;
            case TASK_MONEY_H5:
                LYGameTaskManager.getInstance().openH5Page(mContext);
                break;
            case GAME_LOGIN_SUCCESS:
                if (onGameHandlerCallBack != null) {
                    onGameHandlerCallBack.loginSuccess();
                }
                break;
            case MAIN_PAGE_OPENED:
                LYGameTaskManager.getInstance().mainPageOpened(mContext);
                break;
            case CPDCONVERT:
                LYGameTaskManager.getInstance().showCpdActiveDialog(mContext);
                break;
            case BANK:
                LYGameTaskManager.getInstance().openBank(mContext);
                break;
            case CPLWITHDRAW:
                // The withdraw dialog appears only when task 20 exists in the task map; unlike
                // task 34 above, its count is not checked.
                LYTaskInfo cplTask = LYGameTaskManager.getInstance().getTaskInfoMaps().get(20);
                if ( cplTask!= null) {
                    LYCplWithdrawMoneyDialog.showCplWithDrawMoney(mContext);
                }
                break;
        }
    }

    /**
     * settingChange receives 0 after exit clears all settings and 1 after a music or sound toggle.
     */
    public interface OnGameHandlerCallBack {

        void settingChange(int ordinal);

        void hidePopView(Bundle bundle);

        void showCustomsPassAnimation();

        void loginSuccess();
    }
}

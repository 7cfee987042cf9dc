/*
 * Guards and sends task submissions and reward claims, then applies their results to the task
 * state held by LYGameTaskManager. commitTask, commitTaskWithExtra and commitTaskWithAmount all
 * pass through commitTaskVerified. That method runs account and device checks, plus a verification
 * dialog for five task types, before requestTaskCommit sends a SubmitTaskRequest.
 * commitAchievementTask and requestDailyReward look tasks up in the extra, achievement and VIP
 * maps, in that order, then submit or claim. Successful replies write coin totals or task counters
 * back into the shared user and task objects and announce the change with UPDATE_COIN,
 * UPDATE_TASK_COUNT and UPDATE_TASK_CHANGED broadcasts.
 */
package com.jalbero.tasks.task;

import android.content.Context;
import android.content.Intent;

import com.jalbero.base.utils.LYFormatUtils;
import com.jalbero.base.utils.LYLog;
import com.jalbero.base.web.request.LYBaseRequest;
import com.jalbero.base.web.response.LYBaseResponse;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.impl.OnSucceedListener;
import com.jalbero.tasks.model.LYTaskInfo;
import com.jalbero.tasks.utils.LYToastUtils;
import com.jalbero.tasks.utils.LYUserCacheUtils;

import calmevex.device.DeviceChecker;
import calmevex.request.DailyRewardRequest;
import calmevex.request.SubmitTaskRequest;
import calmevex.response.CoinRewardResponse;
import calmevex.response.DailyRewardResponse;
import calmevex.ui.AccountVerifyDialog;

/**
 * Submits task progress and claims rewards for one Context. Each entry point stores its callback
 * in a field. A task submission's listener answers the callback of its own call; the achievement
 * and reward listeners read the field when their response arrives.
 */
public final class LYTaskUtils {
    public String logTag = "TaskUtils";

    /**
     * Used for toasts, dialogs, request construction and every broadcast, including inside
     * response listeners, so it is still used after a request returns.
     */
    public Context context;
    /**
     * Replaced by each commitTaskVerified call, even one that stops early. requestTaskCommit
     * copies it when it starts.
     */
    public TaskCommitCallback taskCallback;
    /**
     * Replaced by each requestDailyReward call and read only when the reply arrives, so
     * overlapping claims all report to the latest callback.
     */
    public RewardCallback rewardCallback;
    /**
     * Set only by commitAchievementTask and, like rewardCallback, read at reply time rather than
     * captured.
     */
    public AchievementCallback achievementCallback;

    public LYTaskUtils(Context context) {
        this.context = context;
    }

    /**
     * Divides coins by the user's coinRate as a float before rounding; for example, 1500 coins at
     * rate 10000 gives 0.15. A coinRate of 0 gives infinity, or NaN for 0 coins, because the
     * division is floating point.
     */
    public static float coinChangeYuan(int coin) {
        int equalRate = LYGameTaskManager.getInstance().getUserInfo().coinRate;
        return LYFormatUtils.formatFloatRound((float) coin * 1.0f / equalRate);
    }


    /**
     * @param taskType 任务类型 {@link LYTaskInfo#task_type}
     * @param taskId   任务ID
     * @param callback 任务完成回调
     */
    public void commitTask(final int taskType, final String taskId, TaskCommitCallback callback) {
        // Sends 0 for both the coin amount and the video coins.
        commitTaskVerified(taskType, taskId, 0, 0, callback);
    }

    /**
     * 提交任务
     *
     * @param taskType   任务类型 {@link LYTaskInfo#task_type}
     * @param taskId     任务ID
     * @param videoCoins 激励视频获取金币
     * @param callback   任务完成回调
     */
    public void commitTaskWithExtra(final int taskType, final String taskId, final int videoCoins, TaskCommitCallback callback) {

        // Sends only the reward video coin amount; coins go as 0.
        commitTaskVerified(taskType, taskId, 0, videoCoins, callback);
    }

    /**
     * 提交任务
     *
     * @param taskType 任务类型 {@link LYTaskInfo#task_type}
     * @param taskId   任务ID
     * @param coins    任务完成所获得的金币
     * @param callback 任务完成回调
     */
    public void commitTaskWithAmount(final int taskType, final String taskId, final int coins, TaskCommitCallback callback) {

        // Sends only the task's coin amount; video coins go as 0.
        commitTaskVerified(taskType, taskId, coins, 0, callback);
    }

    /**
     * 提交任务
     *
     * @param taskType 任务类型 {@link LYTaskInfo#task_type}
     * @param taskId   任务ID
     * @param coins    任务完成所获得的金币
     * @param callback 任务完成回调
     */
    public void commitTaskVerified(final int taskType, final String taskId, final int coins,
                                   final int videoCoins,
                                   TaskCommitCallback callback) {
        // Stored before any check. A call rejected below still replaces the callback that the next
        // requestTaskCommit will use, and the rejected call itself never invokes it.
        taskCallback = callback;
        AccountVerifyDialog.prepare(context);
        // The verification fail count is read after prepare. At 3 or more, the submission is
        // dropped with only a toast.
        if (AccountVerifyDialog.getFailCount(context) >= 3) {
            LYToastUtils.show(context, "帐号异常,未通过验证");
            return;
        }
        // An abnormal device result also stops here with a toast and no callback.
        boolean emulatorFlag = DeviceChecker.isAbnormal(context);
        if (emulatorFlag) {
            LYToastUtils.show(context, "设备异常");
            return;
        }
        // For the luck draw, video coin and three red packet types, verification is needed when
        // the task's current count is a positive multiple of 5. Count 10 asks, counts 0 and 7 do
        // not, and a task missing from getTaskInfoMaps never asks.
        boolean isVerify = false;
        if (taskType == LYTaskInfo.task_luck_draw) {
            LYTaskInfo t = LYGameTaskManager.getInstance().getTaskInfoMaps().get(taskType);
            if (t != null && t.count > 0) {
                if (t.count % 5 == 0) {
                    isVerify = true;
                }
            }
        } else if (taskType == LYTaskInfo.task_video_coin) {
            LYTaskInfo t = LYGameTaskManager.getInstance().getTaskInfoMaps().get(taskType);
            if (t != null && t.count > 0) {
                if (t.count % 5 == 0) {
                    isVerify = true;
                }
            }
        } else if (taskType == LYTaskInfo.task_redpacke_level) {
            LYTaskInfo t = LYGameTaskManager.getInstance().getTaskInfoMaps().get(taskType);
            if (t != null && t.count > 0) {
                if (t.count % 5 == 0) {
                    isVerify = true;
                }

            }
        } else if (taskType == LYTaskInfo.task_redpacke_bubble) {
            LYTaskInfo t = LYGameTaskManager.getInstance().getTaskInfoMaps().get(taskType);

            if (t != null && t.count > 0) {
                if (t.count % 5 == 0) {
                    isVerify = true;
                }

            }
        } else if (taskType == LYTaskInfo.task_redpacke_clear) {
            LYTaskInfo t = LYGameTaskManager.getInstance().getTaskInfoMaps().get(taskType);
            if (t != null && t.count > 0) {
                if (t.count % 5 == 0) {
                    isVerify = true;
                }
            }
        }
        if (isVerify) {
            // On success the commit goes ahead. On error only a toast is shown and no callback is
            // called.
            new AccountVerifyDialog(context, new AccountVerifyDialog.VerifyCallback() {
                @Override
                public void onSucceed() {

                    requestTaskCommit(taskType, taskId, coins, videoCoins);
                }

                @Override
                public void onError() {
                    LYToastUtils.show(context, "用户取消验证,取消超过3次今天将无法再获得奖励");
                }
            }).show();
        } else {
            requestTaskCommit(taskType, taskId, coins, videoCoins);
        }
    }

    public final void requestTaskCommit(int taskType, String taskId, int coins,
                                        int videoCoins) {
        // Captured now so this request's listener answers this call's callback, even if a later
        // commit replaces taskCallback before the reply.
        final TaskCommitCallback callback = taskCallback;
        // Checks getTaskInfoMaps first and falls back to getTaskMap; the reply handler repeats the
        // same lookup.
        LYTaskInfo t = LYGameTaskManager.getInstance().getTaskInfoMaps().get(taskType);
        if (t == null) {
            t = LYGameTaskManager.getInstance().getTaskMap().get(taskType);
        }
        if (t != null) {
            LYLog.d(logTag, "commitTask: " + t.task_name + "|max=" + t.max + "_count=" + t.count);
            // A task already at its max is rejected locally without contacting the server.
            if (t.count >= t.max) {
                taskCallback.onTaskFailed(taskType, "该奖励已完成");
                return;
            }
            // Parameters are set on the Impl object, which is then passed with its context to the
            // SubmitTaskRequest that performs the call.
            SubmitTaskRequest request = new SubmitTaskRequest.SubmitTaskRequestImpl(context);
            request.coin = coins;
            request.videoCoin = videoCoins;
            request.taskId = taskId;
            request.taskType = taskType;
            request.token = LYGameTaskManager.getInstance().getUserInfo().token;
            new SubmitTaskRequest(request.context, request).request(new LYBaseRequest.RequestListener() {
                @Override
                public void onError(Exception e) {
                    if (callback != null) {
                        callback.onTaskFailed(taskType, "网络异常,请重试");
                    }
                }

                @Override
                public void onResponse(LYBaseResponse response) {
                    // A success reply is cast to CoinRewardResponse. coin is replaced by the
                    // server's total while todayCoin grows by this reward, so a reward of 30 on a
                    // todayCoin of 120 gives 150.
                    if (response.isSuccess()) {
                        CoinRewardResponse rewardResponse = (CoinRewardResponse) response;

                        LYGameTaskManager.getInstance().getUserInfo().coin = rewardResponse.coin;
                        LYGameTaskManager.getInstance().getUserInfo().todayCoin += rewardResponse.reward;
                        // A negative videoCoin in the reply leaves the stored video_coin
                        // unchanged.
                        if (rewardResponse.videoCoin >= 0) {
                            LYGameTaskManager.getInstance().getUserInfo().video_coin = rewardResponse.videoCoin;
                        }
                        int rewardCoin = rewardResponse.reward;
                        context.sendBroadcast(new Intent("UPDATE_COIN"));
                        // Looked up again at reply time, and count rises by one locally before
                        // UPDATE_TASK_COUNT is sent and before the callback runs, so both see the
                        // new count.
                        LYTaskInfo t = LYGameTaskManager.getInstance().getTaskInfoMaps().get(taskType);
                        if (t == null) {
                            t = LYGameTaskManager.getInstance().getTaskMap().get(taskType);
                        }
                        if (t != null) {
                            t.count += 1;
                        }
                        context.sendBroadcast(new Intent("UPDATE_TASK_COUNT"));
                        if (callback != null) {
                            callback.onTaskSucceed(taskType, rewardCoin);
                        }

                        // When an init callback is set, it receives the updated user object after
                        // the task callback.
                        if (LYGameTaskManager.getInstance().getInitCallback() != null) {
                            LYGameTaskManager.getInstance().getInitCallback().onUserDataUpdate(LYGameTaskManager.getInstance().getUserInfo());
                        }
                    } else {
                        if (callback != null) {
                            callback.onTaskFailed(taskType, response.getMsg());
                        }
                    }
                }

                @Override
                public void onPretreatment(LYBaseResponse response) {

                }
            });
        } else {
            // A type absent from both maps fails as an invalid task.
            if (taskCallback != null) {
                taskCallback.onTaskFailed(taskType, "无效的任务");
            }
        }
    }


    /**
     * Unlike commitTaskVerified, no account or device checks run here and no coin values are
     * updated; only the task counter changes.
     */
    public void commitAchievementTask(final int taskType, final String taskId, AchievementCallback achievementCallback) {
        this.achievementCallback = achievementCallback;
        // Extra, then achievement, then VIP map; the first non-null entry wins, and the reply
        // handler repeats this order.
        LYTaskInfo achievementTaskInfo = LYGameTaskManager.getInstance().getExtraTaskMap().get(taskType);
        if (achievementTaskInfo == null) {
            achievementTaskInfo = LYGameTaskManager.getInstance().getAchievementTaskMap().get(taskType);
        }
        if (achievementTaskInfo == null) {
            achievementTaskInfo = LYGameTaskManager.getInstance().getVipTaskMap().get(taskType);
        }
        if (achievementTaskInfo != null) {
            LYLog.d(logTag, "commitAchievementTask: " + achievementTaskInfo.task_name + "|max=" + achievementTaskInfo.max + "_count=" + achievementTaskInfo.count);
            // Completed tasks are rejected through the argument directly, without contacting the
            // server.
            if (achievementTaskInfo.count >= achievementTaskInfo.max) {
                achievementCallback.onAchievementFailed(taskType, "该任务已完成");
                return;
            }
            SubmitTaskRequest request = new SubmitTaskRequest.SubmitTaskRequestImpl(context);
            request.taskId = taskId;
            request.taskType = taskType;
            // taskCount stays 0 for ordinary tasks and becomes max for achievement or loop tasks;
            // for example, is_loop 1 with max 5 sends 5.
            request.taskCount = 0;
            if (achievementTaskInfo.is_achievement == 1 || achievementTaskInfo.is_loop == 1) {
                request.taskCount = achievementTaskInfo.max;
            }
            request.token = LYGameTaskManager.getInstance().getUserInfo().token;
            new SubmitTaskRequest(request.context, request).request(new LYBaseRequest.RequestListener() {
                @Override
                public void onError(Exception e) {
                    // Reads the field at reply time, so a newer commitAchievementTask call
                    // redirects this result.
                    if (LYTaskUtils.this.achievementCallback != null) {
                        LYTaskUtils.this.achievementCallback.onAchievementFailed(taskType, "网络异常,请重试");
                    }
                }

                @Override
                public void onResponse(LYBaseResponse response) {
                    if (response.isSuccess()) {
                        CoinRewardResponse rewardResponse = (CoinRewardResponse) response;

                        LYTaskInfo achievementTaskInfo = LYGameTaskManager.getInstance().getExtraTaskMap().get(taskType);
                        if (achievementTaskInfo == null) {
                            achievementTaskInfo = LYGameTaskManager.getInstance().getAchievementTaskMap().get(taskType);
                        }
                        if (achievementTaskInfo == null) {
                            achievementTaskInfo = LYGameTaskManager.getInstance().getVipTaskMap().get(taskType);
                        }
                        if (achievementTaskInfo != null) {
                            // A positive server count replaces the local one, and 0 or less falls
                            // back to adding one; a local 2 with server 0 becomes 3.
                            if (rewardResponse.count > 0) {
                                achievementTaskInfo.count = rewardResponse.count;
                            } else {
                                achievementTaskInfo.count += 1;
                            }
                        }
                        context.sendBroadcast(new Intent("UPDATE_TASK_COUNT"));

                        if (LYTaskUtils.this.achievementCallback != null) {
                            LYTaskUtils.this.achievementCallback.onAchievementSucceed(taskType);
                        }
                    } else {
                        if (LYTaskUtils.this.achievementCallback != null) {
                            LYTaskUtils.this.achievementCallback.onAchievementFailed(taskType, response.getMsg());
                        }
                    }
                }

                @Override
                public void onPretreatment(LYBaseResponse response) {
                }
            });
        } else {
            if (LYTaskUtils.this.achievementCallback != null) {
                LYTaskUtils.this.achievementCallback.onAchievementFailed(taskType, "无效的任务");
            }
        }
    }

    /**
     * 获取任务奖励
     */
    public void requestDailyReward(final int taskType, final String taskId, RewardCallback rewardCallback) {
        // Stored first. The early exits below only show a toast and never invoke it.
        this.rewardCallback = rewardCallback;
        LYTaskInfo achievementTaskInfo = LYGameTaskManager.getInstance().getExtraTaskMap().get(taskType);
        if (achievementTaskInfo == null) {
            achievementTaskInfo = LYGameTaskManager.getInstance().getAchievementTaskMap().get(taskType);
        }
        if (achievementTaskInfo == null) {
            achievementTaskInfo = LYGameTaskManager.getInstance().getVipTaskMap().get(taskType);
        }
        if (achievementTaskInfo != null) {
            LYLog.d(logTag, "getDailyTaskReward: " + achievementTaskInfo.task_name + "|max=" + achievementTaskInfo.max + "_count=" + achievementTaskInfo.count);
            // A claim needs count to have reached max and task_status not yet 1.
            if (achievementTaskInfo.count < achievementTaskInfo.max) {
                LYToastUtils.show(context, "该任务未完成，无法领取");
                return;
            }
            if (achievementTaskInfo.task_status == 1) {
                LYToastUtils.show(context, "该任务奖励已领取，不要重复提交");
                return;
            }
            DailyRewardRequest request = new DailyRewardRequest.DailyRewardRequestImpl(context);
            request.taskId = taskId;
            request.taskType = taskType;
            request.taskCount = 0;
            // Only is_achievement sends max as taskCount here; loop tasks send 0, unlike in
            // commitAchievementTask.
            if (achievementTaskInfo.is_achievement == 1) {
                request.taskCount = achievementTaskInfo.max;
            }
            request.token = LYGameTaskManager.getInstance().getUserInfo().token;
            new DailyRewardRequest(request.context, request).request(new LYBaseRequest.RequestListener() {
                @Override
                public void onError(Exception e) {
                    if (LYTaskUtils.this.rewardCallback != null) {
                        LYTaskUtils.this.rewardCallback.onRewardFailed(taskType, "网络异常,请重试");
                    }
                }

                @Override
                public void onResponse(LYBaseResponse response) {
                    if (response.isSuccess()) {
                        DailyRewardResponse rewardResponse = (DailyRewardResponse) response;
                        LYTaskInfo achievementTaskInfo = LYGameTaskManager.getInstance().getExtraTaskMap().get(taskType);
                        if (achievementTaskInfo == null) {
                            achievementTaskInfo = LYGameTaskManager.getInstance().getAchievementTaskMap().get(taskType);
                        }
                        if (achievementTaskInfo == null) {
                            achievementTaskInfo = LYGameTaskManager.getInstance().getVipTaskMap().get(taskType);
                        }
                        if (achievementTaskInfo != null) {
                            // Marks the reward claimed so a repeat claim is refused before
                            // reaching the server. Positive count and max values from the reply
                            // overwrite the local ones.
                            achievementTaskInfo.task_status = 1;
                            if (rewardResponse.count > 0) {
                                achievementTaskInfo.count = rewardResponse.count;
                            }
                            if (rewardResponse.max > 0) {
                                achievementTaskInfo.max = rewardResponse.max;
                            }
                        }
                        context.sendBroadcast(new Intent("UPDATE_TASK_COUNT"));
                        LYGameTaskManager.getInstance().getUserInfo().coin = rewardResponse.coin;
                        int rewardCoin = rewardResponse.reward;
                        // The callback amount falls back to the task's stored reward when the
                        // reply's reward is 0, but todayCoin always adds the reply's value. Reply
                        // reward 0 with task reward 50 reports 50 while todayCoin grows by 0.
                        if (rewardCoin == 0 && achievementTaskInfo != null) {
                            rewardCoin = achievementTaskInfo.reward;
                        }
                        LYGameTaskManager.getInstance().getUserInfo().todayCoin += rewardResponse.reward;
                        context.sendBroadcast(new Intent("UPDATE_COIN"));
                        final int finalRewardCoin = rewardCoin;
                        // Starts a user cache refresh. UPDATE_TASK_CHANGED is sent only when that
                        // refresh succeeds, and its errors are ignored. The reward callback below
                        // runs without waiting for it.
                        LYUserCacheUtils userCacheUtils = new LYUserCacheUtils(context);
                        userCacheUtils.setListener(new OnSucceedListener() {
                            @Override
                            public void onSucceed() {
                                context.sendBroadcast(new Intent("UPDATE_TASK_CHANGED"));
                            }

                            @Override
                            public void onError(String message) {
                            }
                        });
                        userCacheUtils.refresh();

                        if (LYTaskUtils.this.rewardCallback != null) {
                            LYTaskUtils.this.rewardCallback.onRewardSucceed(finalRewardCoin);
                        }

                        if (LYGameTaskManager.getInstance().getInitCallback() != null) {
                            LYGameTaskManager.getInstance().getInitCallback().onUserDataUpdate(LYGameTaskManager.getInstance().getUserInfo());
                        }
                    } else {
                        if (LYTaskUtils.this.rewardCallback != null) {
                            LYTaskUtils.this.rewardCallback.onRewardFailed(taskType, response.getMsg());
                        }
                    }
                }

                @Override
                public void onPretreatment(LYBaseResponse response) {
                }
            });
        } else {
            // An unknown task only shows a toast, and only when a reward callback was passed;
            // onRewardFailed is not called.
            if (LYTaskUtils.this.rewardCallback != null) {
                LYToastUtils.show(context, "无效的任务");
            }
        }

    }

    /**
     * Result of commitAchievementTask. Failures carry either a local message or the server
     * response's message.
     */
    public interface AchievementCallback {
        void onAchievementSucceed(int taskType);

        void onAchievementFailed(int taskType, String message);
    }

    /**
     * onTaskSucceed gets the reward from the server reply. onTaskFailed gets a local message or
     * the server's message.
     */
    public interface TaskCommitCallback {
        void onTaskSucceed(int taskType, int reward);

        void onTaskFailed(int taskType, String message);
    }

    /**
     * onRewardSucceed gets the reply's reward, or the task's stored reward when that is 0, and
     * carries no task type.
     */
    public interface RewardCallback {
        void onRewardSucceed(int coinReward);

        void onRewardFailed(int taskType, String message);
    }
}

/*
 * Runs a daily lottery wheel in a full-screen dialog, with the server tracking how many draws are
 * used. customPanel disables the draw button and calls loadStatus, whose StatusListener stores
 * usedTimes and re-enables the button while draws remain. A tap draws at once the first time, and
 * after a reward video closes later on; requestResult then asks the server to count the draw and
 * passes the new count through handleType and chooseTaskType to spin. spin picks the stop angle
 * and reward type, starts the rotation and hands the type to SpinAnimatorListener, and
 * submitResult commits the matching task. The static instance, managed by showDialog and
 * onDismissed, holds the dialog currently shown.
 */
package calmevex.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalbero.base.utils.LYDeviceUtils;
import com.jalbero.base.utils.LYLog;
import com.jalbero.base.web.request.LYBaseRequest.RequestListener;
import com.jalbero.base.web.response.LYBaseResponse;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.R;
import com.jalbero.tasks.ads.DownloadAdUtils;
import com.jalbero.tasks.dialog.LYBaseDialog;
import com.jalbero.tasks.impl.OnMoneyTaskCallback;
import com.jalbero.tasks.model.LYTaskInfo;
import com.jalbero.tasks.model.LYVipTaskInfo;
import com.jalbero.tasks.task.LYTaskUtils;
import com.jalbero.tasks.utils.LYLoadAdsUtils;
import com.jalbero.tasks.utils.LYTaskCommitUtils;
import com.jalbero.tasks.utils.LYToastUtils;

import calmevex.db.ActionLauncher;
import calmevex.request.AddLotteryCountRequest;
import calmevex.request.LotteryStatusRequest;
import calmevex.response.AddLotteryCountResponse;
import calmevex.response.LotteryStatusResponse;
import calmevex.util.ParamSigner;

public class LotteryDialog extends LYBaseDialog implements View.OnClickListener {
    /**
     * showDialog dismisses any previous dialog before replacing it, and onDismissed sets this back
     * to null.
     */
    public static LotteryDialog instance;
    /**
     * Gets the server's used-draw count after each successful status answer and each successful
     * draw request.
     */
    public LotteryCallback callback;
    public ViewGroup contentLayout;
    public ImageView closeButton;
    /**
     * The daily draw cap, copied from the max of entry 2 in the task info map each time a status
     * answer succeeds.
     */
    public int maxTimes;
    public TextView lotteryButton;
    public TextView residueText;
    public LinearLayout lotteryLayout;
    public ImageView wheelImage;
    public ImageView freeIcon;
    public ObjectAnimator rotateAnimator;
    public DownloadAdUtils adUtils;
    public ViewGroup adContainer;
    public LYVipTaskInfo vipTaskInfo;
    /**
     * The constructor sets this to true, but showDialog turns it off; submitResult passes it to
     * showRewardPopupWithFlag.
     */
    public boolean firstShow;
    /**
     * The number of draws already used, as reported by the server; it selects the free first draw,
     * the remaining count and the ad reload parity.
     */
    public int usedTimes;

    public LotteryDialog(Context context) {
        // Centered, wrap-content dialog with a translucent background colour.
        super(context, android.R.style.Theme_Light_NoTitleBar, Gravity.CENTER, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1, false, R.color.translucent);
        firstShow=true;
        // On Lollipop and later the window is laid out behind a transparent status bar, so the
        // full-screen content can cover it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window=this.getWindow();
            ParamSigner.applyWindowFlags(window, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE,
                    WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(mContext.getResources().getColor(R.color.transparent));
            View systemViewGroup = findViewById(R.id.root_layout);
            if (systemViewGroup != null) {
                systemViewGroup.setFitsSystemWindows(false);
            }
        }
        // Back presses and outside taps are all blocked, so the close button is the only way out.
        this.setCancelableOnTouchMenuOutside(false);
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);

    }

    @Override
    public View customPanel() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.ly_dialog_daily_lottery, null);
        contentLayout = (ViewGroup) view.findViewById(R.id.content_layout);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The content is sized to the full device width and height, so the panel covers the whole
        // screen.
        lp.width = LYDeviceUtils.getDeviceWidth(mContext);
        lp.height = LYDeviceUtils.getDeviceHeight(mContext);
        contentLayout.setLayoutParams(lp);
        wheelImage = (ImageView) view.findViewById(R.id.lotter_bg);
        lotteryLayout = (LinearLayout) view.findViewById(R.id.lottery_layout);
        lotteryLayout.setOnClickListener(this);
        lotteryButton = (TextView) view.findViewById(R.id.lottery);
        closeButton = (ImageView) view.findViewById(R.id.close);
        closeButton.setOnClickListener(this);
        residueText = (TextView) view.findViewById(R.id.residue_degree);
        freeIcon = (ImageView) view.findViewById(R.id.free);
        adContainer = (ViewGroup) view.findViewById(R.id.ad_container);
        // The button stays disabled until a status answer shows that draws remain.
        lotteryLayout.setEnabled(false);
        loadStatus();
        return view;

    }

    /**
     * Maps the outcome code to a wheel stop angle and a reward type. Codes 0, 4, 5 and 6 are fixed.
     * Code 1 wins type 1 one time in four. Code 2 keeps type 2 one time in five. Code 3 splits 20
     * values: 0-4 give type 2, 5-9 give type 1, and the rest give 0.
     */
    public final void spin(int code) {
        // task starts equal to code, so codes 4, 5 and 6 keep their own value as the reward type;
        // for example code 4 gives type 4 and angle 180.
        int task = code;
        int angle = 0;
        switch (code) {
            case 0:
                task = 0;
                break;
            case 1:
                // Math.random()*4 truncated gives 0 to 3, so matching 1 happens one time in four.
                if ((int) (Math.random() * 4) == 1) {
                    angle = 300;
                    task = 1;
                } else {
                    task = 0;
                }
                break;
            case 2:
                if ((int) (Math.random() * 5) == 1) {
                    angle = 240;
                } else {
                    task = 0;
                }
                break;
            case 3:
                // Values 0 to 19 are equally likely, so each of the first two ranges covers a
                // quarter of the draws.
                int rand = (int) (Math.random() * 20);
                if (rand <= 4) {
                    angle = 240;
                    task = 2;
                } else if (rand <= 9) {
                    angle = 300;
                    task = 1;
                } else {
                    task = 0;
                }
                break;
            case 4:
                angle = 180;
                break;
            case 5:
                angle = 60;
                break;
            case 6:
                angle = 120;
                break;
            default:
                break;
        }
        LYLog.d("TAG", "onResponse: <<===============================================" + task + "===============================================>>");
        // Closing is blocked as soon as a spin is requested.
        closeButton.setClickable(false);
        // Returns early while the wheel is still turning; a finished animator is replaced.
        if (rotateAnimator == null || !rotateAnimator.isRunning()) {
            // The wheel turns ten full circles plus the angle; for code 5 it ends at 3660 degrees,
            // which shows as 60.
            rotateAnimator = ObjectAnimator.ofFloat(wheelImage, "rotation", (float) 0, (float) (angle + 3600));
            rotateAnimator.setDuration(3000);
            rotateAnimator.setRepeatCount(0);
            rotateAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            rotateAnimator.start();
        } else {
            return;
        }
        final int rewardType=task;
        // The listener is attached after start and carries the reward type fixed above, so its
        // later callbacks see this spin's outcome.
        rotateAnimator.addListener(new SpinAnimatorListener(this, rewardType));
    }

    public void submitResult(int rewardType) {
        // Reward type 1 maps to task 41 and type 2 to task 40; every other type, including the VIP
        // result 6, maps to task 2.
        int taskId = rewardType != 1 ? rewardType != 2 ? 2 : 40 : 41;
        // The id joins a prefix, the current time, the next draw number and the user id; with
        // usedTimes 3 the draw number part is 4.
        String lotteryId = "lucky_" + System.currentTimeMillis() + (usedTimes + 1)
                + LYGameTaskManager.getInstance().getUserInfo().user_id;
        new LYTaskUtils(mContext).commitTaskWithAmount(taskId, lotteryId, 0, new LYTaskUtils.TaskCommitCallback() {
            @Override
            public void onTaskSucceed(int finishedTaskId, int reward) {
                // Reloading the status refreshes the remaining count and re-enables the button
                // when draws remain.
                loadStatus();
                LYGameTaskManager.getInstance().showRewardPopupWithFlag(mContext, reward, firstShow);
                LYTaskCommitUtils.getInstance().getTaskInfo(LYTaskCommitUtils.TaskType.ACHIEVEMENT_LOTTERY).getPutTaskId(LYTaskCommitUtils.TaskType.ACHIEVEMENT_LOTTERY).commintTask(mContext);
                LYTaskCommitUtils.getInstance().getTaskInfo(LYTaskCommitUtils.TaskType.DAILY_LOTTERY).getPutTaskId(LYTaskCommitUtils.TaskType.DAILY_LOTTERY).commintTask(mContext);
                // Only a commit of task 2, the result without a medium or large reward, launches
                // the follow-up action.
                if (finishedTaskId == 2) {
                    ActionLauncher.launch(mContext);
                }
            }

            @Override
            public void onTaskFailed(int code, String msg) {
                LYToastUtils.show(mContext, "网络异常请重试");
                loadStatus();
            }
        });
        // usedTimes here still holds the value from the last status answer, so the banner reloads
        // after draws made when that count was even.
        if (usedTimes % 2 == 0) {
            loadAd();
        }
    }

    public void dismiss() {
        super.dismiss();
        // Dropping the animator lets a later spin on a new show build a fresh one.
        rotateAnimator = null;

    }

    public void onClick(View view) {
        if (view.getId() == R.id.lottery_layout) {
            // Disabled at once so repeated taps can't start a second request or video while one is
            // pending.
            lotteryLayout.setEnabled(false);
            // The first draw needs no video. Later draws request the result only when the reward
            // video is closed; a video that fails reloads the status, which enables the button.
            if(usedTimes==0){
                requestResult();
            } else {
                LYLoadAdsUtils.getInstance().setRewardVideoListener(new LYLoadAdsUtils.RewardVideoListener() {
                    @Override
                    public void onVideoComplete() {

                    }

                    @Override
                    public void onClose() {
                        requestResult();
                        // Closing the video also reports the daily and achievement reward-video
                        // tasks.
                        LYTaskCommitUtils.getInstance().getPutTaskId(LYTaskCommitUtils.TaskType.PUT_DAILY_REWARDVIDEO).getTaskInfo(LYTaskCommitUtils.TaskType.GET_DAILY_REWARDVIDEO).commintTask(mContext);
                        LYTaskCommitUtils.getInstance().getPutTaskId(LYTaskCommitUtils.TaskType.PUT_ACHIEVEMENT_REWARDVIDEO).getTaskInfo(LYTaskCommitUtils.TaskType.GET_ACHIEVEMENT_REWARDVIDEO).commintTask(mContext);

                    }

                    @Override
                    public void onFail() {
                        loadStatus();
                    }
                }).loadRewardVideoAd(mContext);
            }
        } else if (view.getId() == R.id.close) {
            dismiss();
        }
    }

    public interface OnActionListener {

    }

    public interface LotteryCallback {
        /**
         * Receives the used-draw count from the server.
         */
        void onResult(int usedCount);
    }

    public void setListener(OnActionListener listener) {

    }

    @Override
    public void onDismissed() {
        super.onDismissed();
        // The ad helper and the static instance are released, so showDialog starts clean next
        // time.
        if (adUtils != null) adUtils.close();
        instance = null;
    }

    @Override
    public void onShow() {
        super.onShow();
        // Each show loads a banner into the ad container.
        loadAd();

    }

    public final void loadAd() {
        // The ad helper is created once and reused by later loads, including those from
        // submitResult.
        if (adUtils == null) {
            adUtils = new DownloadAdUtils(mContext);
        }
        adUtils.loadAd(adContainer);

    }


    /**
     * 次数为 11 时先请求会员任务，失败时按次数选择奖励
     *
     * @param count
     */
    public final void handleType(int count) {
        if (count == 11) {
            LYGameTaskManager.getInstance().loadMoneyTask(mContext, new OnMoneyTaskCallback() {
                @Override
                public void onError() {
                    // Falls back to the ordinary count-based choice when the VIP task can't be
                    // loaded.
                    chooseTaskType(count);
                }

                @Override
                public void onSucceed(LYVipTaskInfo vipTaskInfo) {
                    LotteryDialog.this.vipTaskInfo = vipTaskInfo;
                    // Code 6 stops the wheel at 120 degrees and keeps reward type 6, which
                    // submitResult commits as task 2.
                    spin(6);
                }
            });
        } else chooseTaskType(count);
    }

    public final void requestResult() {
        AddLotteryCountRequest.Default aDefault = new AddLotteryCountRequest.Default(mContext);
        // The request is made with the current user's token.
        aDefault.token = LYGameTaskManager.getInstance().getUserInfo().token;
        new AddLotteryCountRequest(aDefault.context, aDefault).request(new RequestListener() {
            public void onPretreatment(LYBaseResponse response) {
            }

            public void onResponse(LYBaseResponse response) {
                AddLotteryCountResponse lotteryResponse = (AddLotteryCountResponse) response;
                // A failed answer carries no count: show its message and reload the status, which
                // enables the button again.
                if (!lotteryResponse.isSuccess()) {
                    LYToastUtils.show(mContext, lotteryResponse.getMsg());
                    loadStatus();
                    return;
                }
                if (callback != null)
                    callback.onResult(lotteryResponse.getData());
                // When the new count equals the daily cap in entry 2, no spin happens; with a cap
                // of 10, count 10 returns here.
                if (LYGameTaskManager.getInstance().getTaskInfoMaps().get(2) != null && LYGameTaskManager.getInstance().getTaskInfoMaps().get(2).max == lotteryResponse.getData())
                    return;
                handleType(lotteryResponse.getData());
            }

            public void onError(Exception exception) {
                // A transport error shows its message and reloads the status, which can re-enable
                // the button.
                LYToastUtils.show(mContext, exception.getMessage());
                loadStatus();
            }
        });

    }

    public final void chooseTaskType(int count) {
        LYTaskInfo mediumTaskInfo = LYGameTaskManager.getInstance().getTaskInfoMaps().get(41);
        LYTaskInfo largeTaskInfo = LYGameTaskManager.getInstance().getTaskInfoMaps().get(40);

        int code = 0;
        // Positive multiples of 10 give code 5 and other positive multiples of 5 give code 4;
        // everything else, including 0 and negatives, sums flags. Count 20 gives 5, count 15 gives
        // 4.
        if (count <= 0 || count % 10 != 0) {
            if (count <= 0 || count % 5 != 0) {
                // Task 41 adds 1 when it exists and its count is below its max; task 40 adds 2 the
                // same way. For count 7 with both open, code is 3.
                if (mediumTaskInfo == null || mediumTaskInfo.max == mediumTaskInfo.count) code = 0;
                else code = 1;
                if (largeTaskInfo != null) {
                    if (largeTaskInfo.max == largeTaskInfo.count) code += 0;
                    else code += 2;
                }

            } else {
                code = 4;
            }
        } else {
            code = 5;
        }
        spin(code);
    }

    /**
     * Refreshes usedTimes and the button state from the server. A failed answer shows its message
     * and leaves the button disabled.
     */
    class StatusListener implements RequestListener {
        public void onPretreatment(LYBaseResponse response) {
        }

        StatusListener() {
        }

        /**
         * A transport error closes the dialog, not just the button.
         */
        public void onError(Exception exception) {
            LYToastUtils.show(mContext, exception.getMessage());
            dismiss();
        }

        public void onResponse(LYBaseResponse response) {
            LotteryStatusResponse statusResponse = (LotteryStatusResponse) response;
            if (!statusResponse.isSuccess()) {
                LYToastUtils.show(mContext, statusResponse.getMsg());
                return;
            }
            // Every successful answer replaces the local count, so the server stays the source of
            // truth.
            usedTimes = statusResponse.usedCount;
            if (callback != null) {
                callback.onResult(usedTimes);
            }
            LYTaskInfo taskInfo = LYGameTaskManager.getInstance().getTaskInfoMaps().get(2);
            if (taskInfo != null) {
                maxTimes = taskInfo.max;
                // With a cap of 10 and 3 used, this shows a remaining count of 7.
                setRemainText("剩余次数：" + (maxTimes - usedTimes));
                if (maxTimes > usedTimes) {
                    lotteryLayout.setEnabled(true);
                    lotteryButton.setText("开始抽奖");
                } else {
                    lotteryLayout.setEnabled(false);
                    lotteryButton.setText("明日继续");
                }
                // The icon is shown once any draw has been used and is not hidden again here.
                if (usedTimes != 0) {
                    freeIcon.setVisibility(View.VISIBLE);
                }
            } else {
                // Without entry 2 no cap is known, so drawing stays disabled.
                lotteryLayout.setEnabled(false);
                lotteryButton.setText("明日继续");
            }
        }
    }

    public final void setRemainText(String text) {
        SpannableString spannableString = new SpannableString(text);
        // The span starts at index 5, after the five-character label, so only the number is
        // yellow; text shorter than 5 characters would make setSpan throw.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFDD12")), 5, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        residueText.setText(spannableString);
    }

    public final void loadStatus() {
        LotteryStatusRequest.Default aDefault = new LotteryStatusRequest.Default(mContext);
        aDefault.token = LYGameTaskManager.getInstance().getUserInfo().token;
        // Each call makes a new request with a new listener, so overlapping calls each update the
        // views when they answer.
        new LotteryStatusRequest(aDefault.context, aDefault).request(new StatusListener());
    }

    public static void showDialog(Context context, LotteryCallback lotteryCallback) {
        if (instance != null) {
            instance.dismiss();
        }
        instance = new LotteryDialog(context);
        // Dialogs opened through this method pass false to the reward popup.
        instance.firstShow = false;
        instance.callback = lotteryCallback;
        instance.show();
    }

    /**
     * Fetches the used count without showing a dialog; errors and failed answers are ignored, so
     * the callback runs only on success.
     */
    public static void requestCount(Context context, final LotteryCallback lotteryCallback) {
        LotteryStatusRequest.Default aDefault = new LotteryStatusRequest.Default(context);
        aDefault.token = LYGameTaskManager.getInstance().getUserInfo().token;
        new LotteryStatusRequest(aDefault.context, aDefault).request(new RequestListener() {
            public void onPretreatment(LYBaseResponse response) {

            }

            public void onError(Exception exception) {
            }

            public void onResponse(LYBaseResponse response) {
                LotteryStatusResponse statusResponse = (LotteryStatusResponse) response;
                if (statusResponse.isSuccess()) {
                    lotteryCallback.onResult(statusResponse.usedCount);
                }
            }
        });
    }
}

/*
 * Shows the game settings panel: the player's name, code and avatar, music and sound toggles, and
 * actions for the agreement, privacy text, task list, logout and WeChat binding. customPanel fills
 * the views from the current user info and forwards toggle changes to settingCallback. onClick
 * closes the dialog before most actions; the WeChat action shows a progress dialog until the login
 * answer arrives. Rapid avatar taps trigger reads of device identifiers. onDismissed clears the
 * static instance.
 */
package calmevex.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.jalbero.base.utils.LYDeviceUtils;
import com.jalbero.base.utils.LYImageLoader;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.R;
import com.jalbero.tasks.dialog.LYBaseDialog;
import com.jalbero.tasks.dialog.callback.LYSettingCallBack;
import com.jalbero.tasks.impl.OnSucceedListener;
import com.jalbero.tasks.utils.LYToastUtils;
import com.jalbero.tasks.utils.LYUserCacheUtils;
import com.qq.e.comm.util.StringUtil;

import java.util.HashMap;

import calmevex.util.ParamSigner;

public class SettingDialog extends LYBaseDialog implements View.OnClickListener {
    /**
     * The map is stored from the constructor argument.
     */
    public HashMap<String, Boolean> settings;
    /**
     * The toggle listeners call this without a null check, so it must be set before a toggle
     * changes; the exit action does check for null.
     */
    public LYSettingCallBack settingCallback;
    public TextView userNameText;
    public TextView userIdText;
    public LinearLayout wechatLayout;
    /**
     * Shown during WeChat binding and dismissed by either login callback.
     */
    public ProgressDialog loginProgress;
    public ToggleButton musicToggle,soundToggle;
    /**
     * Time of the previous avatar tap, used to measure the gap to the next one.
     */
    public long lastClickTime;
    /**
     * Number of avatar taps in the current rapid run.
     */
    public int clickCount;

    public SettingDialog(Context context, HashMap<String, Boolean> hashMap) {
        super(context, android.R.style.Theme_Light_NoTitleBar, Gravity.CENTER, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1, false, R.color.translucent);
        // On Lollipop and later the window draws behind a transparent status bar, as the lottery
        // dialog does.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            ParamSigner.applyWindowFlags(window, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE,
                    WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(mContext.getResources().getColor(R.color.transparent));
            View systemViewGroup = findViewById(R.id.root_layout);
            if (systemViewGroup != null) {
                systemViewGroup.setFitsSystemWindows(false);
            }
        }
        // Back presses and outside taps are all blocked, so the panel closes only through its own
        // buttons.
        this.setCancelableOnTouchMenuOutside(false);
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
        settings = hashMap;
    }

    @Override
    public View customPanel() {
        View view= LayoutInflater.from(mContext).inflate(R.layout.ly_game_setting, null);
        view.findViewById(R.id.exit).setOnClickListener(this);
        view.findViewById(R.id.close).setOnClickListener(this);
        view.findViewById(R.id.yhxy).setOnClickListener(this);
        view.findViewById(R.id.yszc).setOnClickListener(this);
        view.findViewById(R.id.subscribe).setOnClickListener(this);
        view.findViewById(R.id.head_img).setOnClickListener(this);
        userNameText = (TextView) view.findViewById(R.id.user_name);
        userIdText = (TextView) view.findViewById(R.id.user_id);
        // A player with an empty name is shown as a guest label followed by the user code.
        if (StringUtil.isEmpty( LYGameTaskManager.getInstance().getUserInfo().user_name)) {
            userNameText.setText( "游客_"+LYGameTaskManager.getInstance().getUserInfo().user_code);
        } else {
            userNameText.setText( LYGameTaskManager.getInstance().getUserInfo().user_name);
        }
        userIdText.setText(  "ID："+LYGameTaskManager.getInstance().getUserInfo().user_code);
        wechatLayout = (LinearLayout) view.findViewById(R.id.pull_layout);
        wechatLayout.setOnClickListener(this);
        // The WeChat binding row is hidden once the user has a non-empty openid.
        if (!StringUtil.isEmpty( LYGameTaskManager.getInstance().getUserInfo().openid)) {
            wechatLayout.setVisibility(View.GONE);
        }
        musicToggle = (ToggleButton) view.findViewById(R.id.music);
        soundToggle = (ToggleButton) view.findViewById(R.id.sound);
        // Only changes are forwarded; the toggles' starting checked state is not set in this
        // method.
        soundToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                settingCallback.sound(isChecked);
            }
        });
        musicToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
               settingCallback.music(b);
            }
        });
        // A corner radius of 500 rounds the avatar into a circle at typical avatar sizes.
        LYImageLoader.with(mContext).load( LYGameTaskManager.getInstance().getUserInfo().avatar).setRoundedCorners(500).into((ImageView) view.findViewById(R.id.head_img));
        return view;

    }

    public void onClick(View view) {
        if (view.getId() == R.id.close) {
            dismiss();

        } else if (view.getId() == R.id.pull_layout) {
            dismiss();
            // The progress dialog uses the stored context, so it can show after this dialog has
            // closed.
            loginProgress = new ProgressDialog(mContext);

            loginProgress.setMessage("登录中");
            loginProgress.show();
            new LYUserCacheUtils(mContext).wechatAuthLogin(new OnSucceedListener() {
                @Override
                public void onError(String msg) {
                    // onError guards against null because it clears the field, while onSucceed
                    // only dismisses it.
                    if(loginProgress!=null){
                        loginProgress.dismiss();
                        loginProgress=null;
                    }
                    // The server message is shown when present, with a generic binding-failed text
                    // as the fallback.
                    if(!TextUtils.isEmpty(msg))
                    LYToastUtils.show(mContext,msg);
                    else
                        LYToastUtils.show(mContext, "绑定失败");
                }

                @Override
                public void onSucceed() {
                    loginProgress.dismiss();
                    LYToastUtils.show(mContext, "绑定成功");

                }
            });


        } else if (view.getId() == R.id.yhxy) {
            dismiss();
            LYGameTaskManager.showProtocol(mContext);

        } else if (view.getId() == R.id.yszc) {
            dismiss();
            LYGameTaskManager.showPrivacy(mContext);

        } else if (view.getId() == R.id.exit) {
           // User info is cleared before the callback runs, so the exit handler sees a logged-out
           // state.
           LYGameTaskManager.getInstance().cleanUserInfo();
            dismiss();
            if (settingCallback != null) {
                settingCallback.exit();
            }


        } else if (view.getId() == R.id.subscribe) {
            dismiss();
             LYGameTaskManager.getInstance().showTaskDialog(mContext,new TaskListDialog.Listener(){});
        }else if (view.getId() == R.id.head_img) {
            // 头像连续快速点击超过五次时读取设备标识
            long currentTime=System.currentTimeMillis();
            // A tap within 500 ms of the previous one extends the run; a slower tap starts a new
            // run at 1. Six taps 300 ms apart reach 6 and trigger the reads.
            if(currentTime-lastClickTime<500)clickCount++;
            else clickCount=1;
            if(clickCount>5){
                // Resetting to 0 means another six rapid taps are needed to trigger again.
                clickCount=0;
                LYDeviceUtils.getImei(mContext);
                LYGameTaskManager.getInstance().getOaid();
            }
            // Updated on every tap, so the 500 ms window is measured between taps, not from the
            // first one.
            lastClickTime=currentTime;
        }
    }
   public static SettingDialog instance;

    @Override
    public void onDismissed() {
        super.onDismissed();
        instance=null;

    }
}

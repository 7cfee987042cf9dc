/*
 * Runs the app's launch screen as a chain of steps: an optional consent dialog, a runtime
 * permission request, task-SDK initialisation, login (an existing one, or WeChat authorisation
 * from the login button), a certification dialog, and then a splash ad, after which the game
 * activity starts. Each step is started from the callback of the one before, so callbacks set the
 * order rather than sequential code. The canJump flag is shared by next(), onResume() and
 * onPause(), and it lets the game activity launch only while this screen is in the foreground.
 */
package com.jalbero.star;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.jalbero.ads.view.LYSplashView;
import com.jalbero.base.utils.LYConfigUtils;
import com.jalbero.base.utils.LYLog;
import com.jalbero.star.application.BaseApplication;
import com.jalbero.star.permissions.PermissionTipsDialog;
import com.jalbero.star.permissions.PermissionsManager;
import com.jalbero.star.permissions.PermissionsResultAction;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.ads.AdSlotConfig;
import com.jalbero.tasks.config.LYSdkParams;
import com.jalbero.tasks.dialog.CertificationDialog;
import com.jalbero.tasks.dialog.LYTipsDialog;
import com.jalbero.tasks.impl.OnInitCallback;
import com.jalbero.tasks.impl.OnSucceedListener;
import com.jalbero.tasks.model.LYUserInfo;
import com.jalbero.tasks.utils.LYToastUtils;
import com.jalbero.tasks.utils.LYUserCacheUtils;

public class SplashActivity extends Activity implements View.OnClickListener {

    private String TAG = SplashActivity.class.getSimpleName();

    private ViewGroup container;

    /**
     * While the screen is paused this stays false, and next() then only raises it instead of
     * launching the game.
     */
    private boolean canJump = false;
    private boolean adShow;

    /**
     * Set each time SDK initialisation starts, including every retry; showAd() measures its 600 ms
     * minimum from this value.
     */
    private long startTime;

    private ImageView iv_login;

    private ProgressBar pb_loading;

    private CheckBox cb_checked;

    private TextView tv_agreement;
    private TextView tv_privacy;

    private View layout_splash_ad;


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reapplied whenever the window regains focus, so full-screen mode with hidden navigation
        // returns after a dialog or other window has held focus.
        if (hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every channel except the one compared here gets FLAG_SECURE; a null channel still fails
        // the equals check, so the flag is applied then too.
        if(!"xuanshang".equals(BaseApplication.getInstance().getChannel()))
         getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE); //防止截屏，录屏
        setContentView(R.layout.activity_splash);

        // These links are set before either text view can be clicked, since their clicks open the
        // protocol and privacy pages through the SDK.
        LYGameTaskManager.protocolUrl = Constants.protocolUrl;
        LYGameTaskManager.privacyUrl = Constants.privacyUrl;

        layout_splash_ad = findViewById(R.id.layout_splash_ad);
        container = findViewById(R.id.splash_container);

        iv_login = findViewById(R.id.iv_login);
        iv_login.setOnClickListener(this);
        pb_loading = findViewById(R.id.pb_loading);
        cb_checked = findViewById(R.id.cb_checked);
        tv_agreement = findViewById(R.id.tv_agreement);
        tv_agreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_agreement.getPaint().setAntiAlias(true);
        tv_agreement.setOnClickListener(this);

        tv_privacy = findViewById(R.id.tv_privacy);
        tv_privacy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_privacy.getPaint().setAntiAlias(true);
        tv_privacy.setOnClickListener(this);


        // The consent dialog appears only when allow_authorize is not yet stored as true and
        // Constants.showPermissionDialog is on. Accepting stores the flag, so later launches go
        // straight to the permission check.
        boolean allow_authorize = LYConfigUtils.getBoolean(this,"allow_authorize");
        boolean needShowAuthorize = false;
        if(!allow_authorize && Constants.showPermissionDialog){
            needShowAuthorize = true;
        }
        //如果同意直接自动登录
        if (needShowAuthorize) {
            PermissionTipsDialog permissionTipsDialog = new PermissionTipsDialog(this, new PermissionTipsDialog.OnButtonClickListener() {
                @Override
                public void onOkClick() {
                    LYConfigUtils.setBoolean(SplashActivity.this,"allow_authorize",true);
                    // Accepting also ticks the agreement box, because onClick() refuses the login
                    // button while it is unchecked.
                    cb_checked.setChecked(true);
                    checkPermissionAndLogin();
                }

                @Override
                public void onCancelClick() {
                    LYToastUtils.show(SplashActivity.this, "如您同意请再次打开软件");
                    // Declining closes the screen without storing anything, so the dialog is shown
                    // again on the next launch.
                    finish();
                }
            });
            permissionTipsDialog.show();
        }else{
            cb_checked.setChecked(true);
            checkPermissionAndLogin();
        }


        LYLog.d("BaseApplication","channel: "+ BaseApplication.getInstance().getChannel());
    }

    private void checkPermissionAndLogin(){
        // The loop stops at the first permission not granted; only when all five are held does it
        // skip the request and call initData() directly.
        String mPermission[] = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_PHONE_STATE
        };
        boolean hasAllPermissions = true;
        for (String permission : mPermission) {
            int selfPermission = ContextCompat.checkSelfPermission(this, permission);
            if (selfPermission != PackageManager.PERMISSION_GRANTED) {
                hasAllPermissions = false;
                break;
            }
        }
        if (!hasAllPermissions) {
            grantPermissions();
        } else {
            initData();
        }
    }

    @Override
    public void onClick(View v) {
        // The login button works only with the agreement box checked. It swaps itself for the
        // progress bar until WeChat authorisation answers, and on success it joins the path of an
        // existing login through checkAuthorize().
        switch (v.getId()) {
            case R.id.iv_login:
                if(cb_checked.isChecked()){
                    iv_login.setVisibility(View.INVISIBLE);
                    pb_loading.setVisibility(View.VISIBLE);
                    new LYUserCacheUtils(this).wechatAuthLogin(new OnSucceedListener() {
                        @Override
                        public void onSucceed() {
                            checkAuthorize();
                        }

                        @Override
                        public void onError(String error) {
                            // Restores the button so the user can retry; an empty or null error
                            // falls back to a generic failure toast.
                            iv_login.setVisibility(View.VISIBLE);
                            pb_loading.setVisibility(View.GONE);
                            if (!TextUtils.isEmpty(error)) {
                                LYToastUtils.show(SplashActivity.this, error);
                            } else {
                                LYToastUtils.show(SplashActivity.this, "微信登录失败");
                            }
                        }
                    });
                }else{
                    LYToastUtils.show(this,"请阅读并点击同意下方的用户协议");
                }
                break;
            case R.id.tv_agreement:
                LYGameTaskManager.showProtocol(this);
                break;
            case R.id.tv_privacy:
                LYGameTaskManager.showPrivacy(this);
                break;
        }
    }



    //初始化数据
    private void initData() {

        initGameSDK();

        // The update check starts right after init is requested, not from its callback, so it runs
        // alongside SDK initialisation.
        LYGameTaskManager.checkAppUpdate(this, false);

    }

    private void initGameSDK(){


        startTime = System.currentTimeMillis();


        LYGameTaskManager.setDebug(false);
        LYSdkParams params = new LYSdkParams();
        params.appId = Constants.lyAppId;
        params.channel = BaseApplication.getInstance().getChannel();
        params.oaid = BaseApplication.getInstance().getOAID();
        params.hideRewardView = true;
        params.wxAppId = Constants.getWXAppId(this);
        params.wxSecretId = Constants.getWXSecret(this);
        // Init ends in one of two callbacks: onError opens the retry/exit dialog, and onSDKInit
        // either continues an existing login or hides the progress bar and reveals the login
        // button.
        LYGameTaskManager.init(getApplicationContext(), params, new OnInitCallback() {
            @Override
            public void onError(int code, String error) {
                LYLog.d(TAG, "onError: " + code + "_" + error);

                showErrorDialog();
            }

            @Override
            public void onSDKInit() {
                LYLog.d(TAG, "onSDKInit");

                if (LYGameTaskManager.getInstance().getGameUserInfo().isLogin()) {
                    checkAuthorize();
                } else {
                    pb_loading.setVisibility(View.GONE);
                    iv_login.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onUserDataUpdate(LYUserInfo userInfo) {

            }
        });
    }

    /**
     * 检查是否需要实名认证
     */
    private void checkAuthorize() {
        // showDialog returns false when no certification is needed, and the ad then follows at
        // once. Otherwise the dialog's onNextPage leads to the ad and onExit closes the screen.
        boolean showDialog = CertificationDialog.showDialog(this, new CertificationDialog.OnResultListener() {
            @Override
            public void onNextPage() {
                showAd();
            }

            @Override
            public void onExit() {
                finish();
            }
        });
        if (!showDialog) {
            showAd();
        }
    }

    private void showAd() {
        // Keeps the splash visible at least 600 ms after init began. For example, if this runs 250
        // ms after startTime, the ad loads after a further 350 ms; at 900 ms it loads at once.
        long delayTime = System.currentTimeMillis() - startTime;
        if (delayTime > 600) {
            loadSplashAd();
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadSplashAd();
                }
            }, 600 - delayTime);
        }
    }

    private void showErrorDialog() {
        // The left button exits and the right one reruns initGameSDK(), which also resets
        // startTime. All cancel paths are switched off, so the user must pick a button.
        LYTipsDialog lyTipsDialog = new LYTipsDialog(this, new LYTipsDialog.OnButtonClickListener() {
            @Override
            public void onLeftButtonClick() {
                finish();
            }

            @Override
            public void onRightButtonClick() {
                initGameSDK();
            }
        });
        lyTipsDialog.setTitle("温馨提示");
        lyTipsDialog.setMessage("服务器开小差啦~");
        lyTipsDialog.setLeftButtonName("退出");
        lyTipsDialog.setRightButtonName("重试");
        lyTipsDialog.setCancelable(false);
        lyTipsDialog.setCanceledOnTouchOutside(false);
        lyTipsDialog.setCancelableOnTouchMenuOutside(false);
        lyTipsDialog.show();
    }

    private void loadSplashAd() {
        LYLog.d(TAG, "loadSplashAd");
        // The slot id is looked up under the key splash. Three callbacks can end the ad, and each
        // calls next(): dismissal, failure, or a tick reaching zero.
        LYSplashView lySplashView = new LYSplashView(this, AdSlotConfig.getAdId(this, "splash"), new LYSplashView.OnSplashListener() {
            @Override
            public void onAdLoaded() {
                LYLog.d(TAG, "onAdLoaded");
                // Once set, back presses are ignored.
                adShow = true;
                LYLog.d(TAG,layout_splash_ad.getVisibility() == View.VISIBLE);
                LYLog.d(TAG,container.getVisibility() == View.VISIBLE);

            }

            @Override
            public void onAdShow() {
                LYLog.d(TAG, "onAdShow");
            }

            @Override
            public void onAdClick() {
                LYLog.d(TAG, "onAdClick");
            }

            @Override
            public void onAdDismissed() {
                LYLog.d(TAG, "onAdDismissed");
                next();
            }

            @Override
            public void onAdFailed(String msg) {
                LYLog.d(TAG, "onAdFailed: " + msg);
                next();
            }

            @Override
            public void onAdTick(long millisUntilFinished) {
                LYLog.d(TAG, "onAdTick: " + millisUntilFinished);
                if (millisUntilFinished == 0) {
                    next();
                }
            }
        });
        // The container is emptied first, so the splash view loaded into it is its only child.
        layout_splash_ad.setVisibility(View.VISIBLE);
        container.removeAllViews();
        lySplashView.setClickEyeSupport(false);
        lySplashView.setNeedShowMiniWindow(false);
        lySplashView.loadAd(container);
    }

    private void next() {
        LYLog.d(TAG, "next");
        // When canJump is true (in the foreground), the game activity starts and this screen
        // finishes. When it is false (paused), the flag is only raised, and the jump happens on
        // the next resume.
        if (canJump) {
            canJump = false; // a second next() (tick 0, then dismissed) must not start the game twice
            Intent mainIntent = new Intent(this, AppActivity.class);
            startActivity(mainIntent);
            if (container != null)
                container.removeAllViews();
            finish();
        } else {
            canJump = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LYLog.d(TAG, "-------onResume------");
        // This finishes a jump that next() deferred while paused, after the ad ended or failed to
        // load. canJump is then set so that a dismissal while in the foreground jumps at once.
        if (canJump) {
            next();
        }
        canJump = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        LYLog.d(TAG, "-------onPause------");
        // Cleared so that an ad ending while the app is hidden does not start the game activity in
        // the background.
        canJump = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LYLog.d(TAG, "-------onDestroy------");
    }

    private void grantPermissions() {
        String mPermission[] = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_PHONE_STATE
        };
        // Both callbacks are empty; the launch continues from onRequestPermissionsResult()
        // instead.
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this, mPermission, new PermissionsResultAction() {
            @Override
            public void onGranted() {
            }

            @Override
            public void onDenied(String permission) {
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The results go to PermissionsManager first so its listeners are told. initData() then
        // runs whatever was granted, so a denial does not stop the launch.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
        initData();
    }

    @Override
    public void onBackPressed() {
        if (adShow)
            return;
        super.onBackPressed();
    }
}

/*
 * Registers a listener on the shared ad helper, then starts loading a reward video with this
 * invoke's context. When the video closes, the script's cc.mig.SdkMgr.onRewardVideo(1) is
 * evaluated; failure and completion are only logged. The answer goes through SdkMgr instead of
 * CCInvoked.callback, so no invoke type is sent back.
 */
package org.cocos2dx.javascript.invoke;

import android.util.Log;

import com.jalbero.tasks.utils.LYLoadAdsUtils;

import org.cocos2dx.javascript.invoke.common.CCCommonInvoke;
import org.cocos2dx.javascript.invoke.common.ICCInvoke;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * @desc 预加载激励视频广告
 */
public class CCLoadAndShowRewardVideo extends CCCommonInvoke implements ICCInvoke {
    public CCLoadAndShowRewardVideo(int invokeType, String invokeJson) {
        super(invokeType, invokeJson);
    }

    @Override
    public void invoke() {
        LYLoadAdsUtils.getInstance().setRewardVideoListener(new LYLoadAdsUtils.RewardVideoListener() {
            @Override
            public void onClose() {
                // Script calls have to run on the Cocos2d-x GL thread, so the close event is
                // queued there instead of being evaluated directly.
                Cocos2dxHelper.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString("cc.mig.SdkMgr.onRewardVideo(1)");
                    }
                });
            }

            @Override
            public void onFail() {
                Log.d("TAG", "onFail: ");
            }

            @Override
            public void onVideoComplete() {
                Log.d("TAG", "onVideoComplete: ");
            }


        }).loadRewardVideoAd(mContext);
    }
}

/*
 * Plays a reward video and reports the result through CCInvoked.callback: state 1 after the video
 * closes, state -1 if it fails. Nothing loads when checkNumber(37) is false.
 */
package org.cocos2dx.javascript.invoke;

import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.utils.LYLoadAdsUtils;

import org.cocos2dx.javascript.invoke.common.CCCommonInvoke;
import org.cocos2dx.javascript.invoke.common.CCInvoked;
import org.cocos2dx.javascript.invoke.common.ICCInvoke;

public class CCTreasureBox extends CCCommonInvoke implements ICCInvoke {

    public CCTreasureBox(int invokeType, String invokeJson) {
        super(invokeType, invokeJson);
    }

    @Override
    public void invoke() {
        if (!checkNumber(37)) return;
        LYLoadAdsUtils.getInstance().setRewardVideoListener(new LYLoadAdsUtils.RewardVideoListener() {
            @Override
            public void onClose() {
                // The state 1 answer is queued before the group request starts. That request
                // reuses the 37 from the check above, with the TREASURE_BOX tag. A failed video
                // sends no request.
                CCInvoked.callback(invokeType, "{\"state\": 1}");
                LYGameTaskManager.getInstance().redPacketsGroupRequest(mContext, 37, "TREASURE_BOX");
            }

            @Override
            public void onFail() {
                CCInvoked.callback(invokeType, "{\"state\": -1}");

            }

            @Override
            public void onVideoComplete() {
            }
        }).loadRewardVideoAd(mContext);

    }
}

/*
 * Passes the request JSON to CCInvoked.updateGameInfo. A non-empty key/value object is submitted
 * as game data, and an empty one makes the stored game data go back to the script.
 */
package org.cocos2dx.javascript.invoke;

import org.cocos2dx.javascript.invoke.common.CCCommonInvoke;
import org.cocos2dx.javascript.invoke.common.CCInvoked;
import org.cocos2dx.javascript.invoke.common.ICCInvoke;
import org.json.JSONException;

/**
 * @desc 更新游戏信息
 */
public class CCUpdateGameInfos extends CCCommonInvoke implements ICCInvoke{

    public CCUpdateGameInfos(int invokeType, String invokeJson) {
        super(invokeType, invokeJson);
    }

    @Override
    public void invoke() throws JSONException {
        //发送游戏信息
        CCInvoked.updateGameInfo(invokeJson);
    }
}

/*
 * Contract for script call handlers; invoke declares JSONException, leaving it to its caller.
 */
package org.cocos2dx.javascript.invoke.common;

import org.json.JSONException;

/**
 * 脚本调用处理器，CCInvokingFactory 按类型创建
 */
public interface ICCInvoke {
    void invoke() throws JSONException;
}

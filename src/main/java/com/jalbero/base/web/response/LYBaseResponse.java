/*
 * Holds the raw body and the envelope fields code and msg. The base parseData never sets data or
 * listData, so only subclasses fill them.
 */
package com.jalbero.base.web.response;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * 接口响应基类：code 为 200 时成功
 */
public abstract class LYBaseResponse<T> {
    protected T data;
    protected List<T> listData;
    private String response;
    private int resultCode;
    private String msg;

    /**
     * Reads the envelope only: code, then msg or message. Responses with a payload override it.
     */
    public void parseData(String json) {
        // The raw text is stored first, so it is kept even when the JSON fails to parse.
        setResponse(json);
        try {
            JSONObject object = new JSONObject(json);
            // optInt yields 0 when code is missing or not a number, so such a response is not a
            // success.
            setResultCode(object.optInt("code"));
            // When both keys are present, msg is used.
            if (object.has("msg")) {
                setMsg(object.optString("msg"));
            } else if (object.has("message")) {
                setMsg(object.optString("message"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public String getResponse() {
        return response;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isSuccess() {
        return resultCode == 200;
    }

    public T getData() {
        return data;
    }

    public List<T> getListData() {
        return listData;
    }
}

// Stand-in for the GroMore (Bytedance mediation) SDK class of the same name: only the members the app calls.
package com.bytedance.msdk.api;

public class AdError {
    public int code;
    public String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}

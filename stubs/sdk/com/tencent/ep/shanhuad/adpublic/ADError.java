// Stand-in for the Shanhu ad SDK class of the same name (beside ADBanner/ADFeed): only the members the app calls.
package com.tencent.ep.shanhuad.adpublic;

public class ADError {
    public int code;
    public String msg;

    public ADError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}

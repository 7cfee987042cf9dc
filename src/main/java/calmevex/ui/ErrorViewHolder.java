/*
 * Full-screen dialog that hosts a WebView for an H5 task page, with JavaScript and DOM storage
 * enabled. A back arrow dismisses it, and an error layout takes the WebView's place when loading
 * fails. Pages call window.JSBridge.postMessage, whose JSON is moved to the main thread before
 * JSBridgeUtils handles it. Dismissal destroys the WebView and clears the static instance only if
 * it still points at this dialog.
 */
package calmevex.ui;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.jalbero.tasks.R;
import com.jalbero.tasks.dialog.LYBaseDialog;
import com.jalbero.tasks.js.JSBridgeUtils;

/**
 * H5 任务页弹窗。LYGameTaskManager.openH5Page 填好 url（或按 firstRate 换成 redirectUrl）后加载。
 * 加载出错时显示错误页，重试由 RetryClickListener 完成；页面通过 window.JSBridge.postMessage(json)
 * 调用 JSBridgeUtils。
 */
public class ErrorViewHolder extends LYBaseDialog {
    public static ErrorViewHolder instance;
    public String url;
    public String redirectUrl;
    /**
     * Percent chance (0-100) that redirectUrl replaces the task url, from the hb config "r1".
     */
    public int firstRate;
    /**
     * The hb config's "r2", kept as read.
     */
    public int secondRate;
    public boolean redirected;
    public TextView titleView;
    public WebView webView;
    public View errorView;

    public ErrorViewHolder(Context context) {
        super(context, android.R.style.Theme_Light_NoTitleBar, Gravity.CENTER, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1, false, R.color.translucent);
        // Taps outside the page do not close it; the back arrow is the on-screen way out.
        setCancelableOnTouchMenuOutside(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public View customPanel() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.ly_dialog_h5_page, null);
        titleView = view.findViewById(R.id.tv_title);
        view.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        errorView = view.findViewById(R.id.ll_error_page_layout);
        view.findViewById(R.id.btn_retry).setOnClickListener(new RetryClickListener(this));
        webView = view.findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.addJavascriptInterface(new JsBridge(), "JSBridge");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Any load error hides the WebView and shows the error layout in its place.
                webView.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
            }
        });
        return view;
    }

    @Override
    public void setTitle(CharSequence title) {
        // Works only after customPanel has run, since titleView is assigned there.
        titleView.setText(title);
    }

    @Override
    public void onDismissed() {
        super.onDismissed();
        // The WebView is released once the dialog is gone and must not be used after this.
        webView.destroy();
        // A newer dialog may already be stored in instance; this check keeps it from being
        // cleared.
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * 页面调用入口。JS 线程上收到，转到主线程交给 JSBridgeUtils。
     */
    public class JsBridge {
        @JavascriptInterface
        public void postMessage(final String json) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    // mContext must be an Activity here, or the cast throws ClassCastException.
                    JSBridgeUtils.parseJson((Activity) mContext, webView, json);
                }
            });
        }
    }
}

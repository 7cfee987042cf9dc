/*
 * Shows a web page full screen under a title bar, tracking at most one such dialog in the static
 * instance. show dismisses any open page, builds a new dialog, sets the title, starts loading the
 * URL and displays it. The back icon dismisses the dialog. Dismissal destroys the WebView and
 * clears instance only if it still points at this dialog.
 */
package calmevex.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.jalbero.tasks.R;
import com.jalbero.tasks.dialog.LYBaseDialog;

/**
 * 网页弹窗（用户协议、隐私政策）：标题栏加一个 WebView，返回键或左上角返回关闭。
 */
public class WebPageDialog extends LYBaseDialog {
    public static WebPageDialog instance;
    public TextView titleView;
    public WebView webView;

    public WebPageDialog(Context context) {
        super(context, android.R.style.Theme_Light_NoTitleBar, Gravity.CENTER, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1, false, R.color.translucent);
        setCancelableOnTouchMenuOutside(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * This reads titleView and webView as soon as the constructor returns, so it relies on
     * customPanel having filled them during construction.
     */
    public static void show(Context context, String title, String url) {
        if (instance != null) {
            instance.dismiss();
        }
        instance = new WebPageDialog(context);
        instance.titleView.setText(title);
        instance.webView.loadUrl(url);
        instance.show();
    }

    @Override
    public View customPanel() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.ly_dialog_web_page, null);
        titleView = view.findViewById(R.id.tv_title);
        webView = view.findViewById(R.id.web_view);
        // Links open inside this WebView instead of an outside browser.
        webView.setWebViewClient(new WebViewClient());
        view.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void onDismissed() {
        super.onDismissed();
        // A destroyed WebView must not be used again, so every new page needs a new dialog from
        // show.
        webView.destroy();
        // A newer page may already be in instance; only this one's own reference is cleared.
        if (instance == this) {
            instance = null;
        }
    }
}

// Stand-in for the Shanhu ad SDK class of the same name (beside ADBanner/ADFeed): only the members the app calls.
package com.tencent.ep.shanhuad.adpublic.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qqpim.discovery.AdDisplayModel;
import com.tencent.qqpim.discovery.NativeAdList;

import java.util.List;

import standin.AdStandIn;

/** Shows the first model's text and a close mark; the text area is bound for exposure and clicks. */
public class ADBannerView extends LinearLayout {

    public ADBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMetaData(List<AdDisplayModel> models, NativeAdList nativeAdList, int refreshInterval, BannerViewListener listener) {
        LinearLayout content = new LinearLayout(getContext());
        content.addView(AdStandIn.adView(getContext(), models.get(0).text), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(content, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        TextView close = new TextView(getContext());
        close.setText("\u00d7");
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(Color.DKGRAY);
        close.setPadding(24, 24, 24, 24);
        close.setOnClickListener(v -> listener.close());
        addView(close);
        nativeAdList.registerViewForInteraction(content, models.get(0));
        AdStandIn.post(listener::loaded);
    }

    public void destory() {
        removeAllViews();
    }

    public interface BannerViewListener {
        void loaded();

        void close();
    }
}

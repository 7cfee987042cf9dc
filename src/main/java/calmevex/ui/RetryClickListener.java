/*
 * Retries a failed page: the holder's error view is hidden, and its web view reloads and is made
 * visible again.
 */
package calmevex.ui;

import android.view.View;

public class RetryClickListener implements View.OnClickListener {

    public final ErrorViewHolder holder;

    public RetryClickListener(ErrorViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.errorView.setVisibility(View.GONE);
        holder.webView.reload();
        holder.webView.setVisibility(View.VISIBLE);
    }
}

/*
 * Lists withdrawal amount tiers from amountList, showing each money value with a currency suffix.
 * Every row gets the same onAmountClickListener, so the click handler cannot tell the tiers apart
 * by position.
 */
package calmevex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalbero.tasks.R;
import com.jalbero.tasks.model.LYGameAmountInfo;

import java.util.ArrayList;
import java.util.List;

import calmevex.listener.WithdrawAmountClickListener;

/**
 * 提现金额档位，点击任一档位交给 onAmountClickListener
 */
public class WithdrawAmountAdapter extends RecyclerView.Adapter {
    public Context mContext;
    public int layoutId;
    /**
     * There is no setter, so code that replaces or edits this list must call a notify method
     * itself.
     */
    public List<LYGameAmountInfo> amountList = new ArrayList<>();
    public WithdrawAmountClickListener onAmountClickListener;

    public WithdrawAmountAdapter(Context context, int layout) {
        mContext = context;
        layoutId = layout;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(layoutId, parent, false);
        return new RecyclerView.ViewHolder(v) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView.findViewById(R.id.tv_amount)).setText(amountList.get(position).money + "元");
        // If the listener is still null when rows bind, those rows get no click handler until they
        // are rebound.
        holder.itemView.setOnClickListener(onAmountClickListener);
    }

    @Override
    public int getItemCount() {
        return amountList.size();
    }
}

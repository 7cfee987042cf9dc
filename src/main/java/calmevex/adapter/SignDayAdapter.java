/*
 * Shows one row per sign-in day from signDays, with the day number, the money amount and a
 * background colour chosen by isSign. setData replaces the whole list and triggers a full rebind.
 * When the PathRecyclerView reports a positive pathWidth, each newly created row gets an equal
 * share of that width.
 */
package calmevex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalbero.tasks.R;
import com.jalbero.tasks.adapter.layoutmanager.PathRecyclerView;
import com.jalbero.tasks.model.LYSignDay;

import java.util.ArrayList;
import java.util.List;

/**
 * 签到天数：每一天显示天数和奖励，已签到的高亮；路径有宽度时按天数均分
 */
public class SignDayAdapter extends RecyclerView.Adapter {
    public Context mContext;
    public PathRecyclerView pathView;
    public List<LYSignDay> signDays = new ArrayList<>();

    public SignDayAdapter(Context context, PathRecyclerView recyclerView) {
        mContext = context;
        pathView = recyclerView;
    }

    /**
     * Stores the list reference as given. It must be non-null because getItemCount reads its size.
     */
    public void setData(List<LYSignDay> list) {
        signDays = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.ly_item_sign_day, parent, false);
        // Width is set once, when the view is created, not on each bind. It uses integer division:
        // a pathWidth of 703 over 7 days gives 100 px per row and drops the remainder.
        if (pathView.pathWidth > 0) {
            v.getLayoutParams().width = pathView.pathWidth / getItemCount();
        }
        return new RecyclerView.ViewHolder(v) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LYSignDay signDay = signDays.get(position);
        ((TextView) holder.itemView.findViewById(R.id.tv_sign_day)).setText("第" + signDay.day + "天");
        ((TextView) holder.itemView.findViewById(R.id.tv_sign_money)).setText(signDay.money + "元");
        // Signed days get the first colour and every other day gets the second.
        holder.itemView.setBackgroundColor(signDay.isSign ? Color.parseColor("#FFC107") : Color.parseColor("#EEEEEE"));
    }

    @Override
    public int getItemCount() {
        return signDays.size();
    }
}

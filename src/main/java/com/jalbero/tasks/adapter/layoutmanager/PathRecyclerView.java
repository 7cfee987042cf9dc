/*
 * A RecyclerView that lays out its items horizontally and keeps a path width and height for its
 * adapter to read.
 */
package com.jalbero.tasks.adapter.layoutmanager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 签到路径：签到天数横向排成一条，setSize 给出路径宽高，SignDayAdapter 按宽度均分每一天
 */
public class PathRecyclerView extends RecyclerView {
    public int pathWidth;
    public int pathHeight;

    /**
     * The only constructor takes attributes, which layout inflation supplies.
     */
    public PathRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    }

    /**
     * Stores the values only; no measure or layout pass is triggered.
     */
    public void setSize(int width, int height) {
        pathWidth = width;
        pathHeight = height;
    }
}

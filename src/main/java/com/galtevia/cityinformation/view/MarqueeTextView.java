/*
 * Rotates a TextView through a list of strings every three seconds and reports the index on screen
 * when tapped. The setter shows the first string, installs the click callback and starts a loop
 * that reposts itself. The loop and the callback share currentIndex.
 */
package com.galtevia.cityinformation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.galtevia.cityinformation.listenter.MarqueeTextViewClickListener;

import java.util.List;

/**
 * 类功能:公告栏，每隔几秒切换到下一条，点击时回调当前显示的位置
 */
public class MarqueeTextView extends TextView {
    private static final long SWITCH_TIME = 3000;
    private List<String> textArrays;
    private int currentIndex;
    private final Runnable switchTask = new Runnable() {
        @Override
        public void run() {
            // Wraps around: with three items the index runs 0, 1, 2, 0.
            currentIndex = (currentIndex + 1) % textArrays.size();
            setText(textArrays.get(currentIndex));
            postDelayed(this, SWITCH_TIME);
        }
    };

    public MarqueeTextView(Context context) {
        super(context);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextArraysAndClickListener(Context context, List<String> textArrays, final MarqueeTextViewClickListener listener) {
        this.textArrays = textArrays;
        currentIndex = 0;
        // An empty list throws here, before any rotation is scheduled.
        setText(textArrays.get(0));
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(currentIndex);
            }
        });
        // Cancels the earlier loop, so calling the setter again leaves only one loop running.
        removeCallbacks(switchTask);
        postDelayed(switchTask, SWITCH_TIME);
    }
}

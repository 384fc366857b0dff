/*
 * A RecyclerView that, once start is called, scrolls itself by 2 pixels on each axis every 20 ms.
 * It does this by reposting a single runnable on its own message queue.
 */
package com.galtevia.cityinformation.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 类功能:自动滚动的RecyclerView，start()后每隔几毫秒滚动一点
 */
public class AutoPollRecyclerView extends RecyclerView {
    private static final long TIME_AUTO_POLL = 20;
    private final Runnable autoPollTask = new Runnable() {
        @Override
        public void run() {
            scrollBy(2, 2);
            postDelayed(this, TIME_AUTO_POLL);
        }
    };

    public AutoPollRecyclerView(Context context) {
        super(context);
    }

    public AutoPollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        // Removing the task first means repeated start calls never queue a second loop, which
        // would double the speed.
        removeCallbacks(autoPollTask);
        postDelayed(autoPollTask, TIME_AUTO_POLL);
    }
}

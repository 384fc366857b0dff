/*
 * Draws one dot per ViewPager page, colouring the selected page's dot with the app's main colour
 * and the rest grey. setViewPager must be called after the pager has an adapter. It reads the page
 * count and current page, then listens for page selection to redraw.
 */
package com.galtevia.cityinformation.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.galtevia.cityinformation.R;

/**
 * 类功能:ViewPager的圆点指示器，每页一个点，当前页为主题色，其他为灰色
 */
public class IndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private int count;
    private int current;

    public IndicatorView(Context context) {
        this(context, null);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converts a 4 dp radius to pixels; at density 2.0 it is 8 px.
        radius = 4 * getResources().getDisplayMetrics().density;
    }

    public void setViewPager(ViewPager viewPager) {
        count = viewPager.getAdapter().getCount();
        current = viewPager.getCurrentItem();
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                current = position;
                invalidate();
            }
        });
        // A new layout pass is needed because the measured width depends on count.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each dot takes a slot 4×radius wide, its diameter plus an equal gap; 3 pages with an 8
        // px radius need 96 px plus padding.
        int width = (int) (radius * 4 * count) + getPaddingLeft() + getPaddingRight();
        int height = (int) (radius * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Centres the row of slots and starts at the middle of the first slot. For a width of 200
        // with 3 dots of radius 8, (200-96)/2+16 gives 68, and the next dots sit at 100 and 132.
        float startX = (getWidth() - radius * 4 * count) / 2 + radius * 2;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? ContextCompat.getColor(getContext(), R.color.app_main_default) : Color.GRAY);
            canvas.drawCircle(startX + i * radius * 4, getHeight() / 2f, radius, paint);
        }
    }
}

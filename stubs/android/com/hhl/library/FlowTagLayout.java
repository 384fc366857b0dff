/*
 * Lays out one view per adapter item in rows, wrapping to a new row when the next child plus its
 * margins would pass the padded width, and keeps a list of selected positions. Setting an adapter
 * or a data change rebuilds all children and clears the selection. A click in single mode toggles
 * that position, marks only it selected and passes the listener a copy of the list. onMeasure and
 * onLayout apply the same wrapping rule.
 */
package com.hhl.library;

// Stand-in for the FlowTagLayout library (not served by any registry): the adapter's views in
// wrapping rows with single selection, written from this app's callers.

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 类功能:流式标签布局，标签按行排列，放不下时换行
 */
public class FlowTagLayout extends ViewGroup {
    public static final int FLOW_TAG_CHECKED_SINGLE = 1;
    private int mTagCheckMode;
    private ListAdapter mAdapter;
    private OnTagSelectListener mOnTagSelectListener;
    private final List<Integer> mSelectedList = new ArrayList<>();
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            reloadData();
        }
    };

    public FlowTagLayout(Context context) {
        this(context, null);
    }

    public FlowTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTagCheckedMode(int tagMode) {
        mTagCheckMode = tagMode;
    }

    public void setOnTagSelectListener(OnTagSelectListener onTagSelectListener) {
        mOnTagSelectListener = onTagSelectListener;
    }

    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        mAdapter.registerDataSetObserver(mObserver);
        reloadData();
    }

    private void reloadData() {
        removeAllViews();
        mSelectedList.clear();
        for (int i = 0; i < mAdapter.getCount(); i++) {
            final int position = i;
            View child = mAdapter.getView(i, null, this);
            addView(child);
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTagClick(position);
                }
            });
        }
    }

    /**
     * 单选模式：点已选中的标签取消选中，点其他标签则只选中它
     */
    private void onTagClick(int position) {
        if (mTagCheckMode != FLOW_TAG_CHECKED_SINGLE) {
            return;
        }
        boolean wasSelected = mSelectedList.contains(position);
        mSelectedList.clear();
        if (!wasSelected) {
            mSelectedList.add(position);
        }
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(mSelectedList.contains(i));
        }
        if (mOnTagSelectListener != null) {
            mOnTagSelectListener.onItemSelect(this, new ArrayList<>(mSelectedList));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int maxLineWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : widthSize - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            if (lineWidth > 0 && lineWidth + childWidth > maxLineWidth) {
                height += lineHeight;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
            usedWidth = Math.max(usedWidth, lineWidth);
        }
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        usedWidth += getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(usedWidth, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            if (left > getPaddingLeft() && left + childWidth > maxRight) {
                left = getPaddingLeft();
                top += lineHeight;
                lineHeight = 0;
            }
            child.layout(left + lp.leftMargin, top + lp.topMargin,
                    left + lp.leftMargin + child.getMeasuredWidth(), top + lp.topMargin + child.getMeasuredHeight());
            left += childWidth;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}

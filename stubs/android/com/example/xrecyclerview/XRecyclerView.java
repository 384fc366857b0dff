/*
 * Wraps the given adapter so that added header views come first, calls onLoadMore once the last
 * row is visible and onRefresh after a pull at the top. Unlike the XRecyclerView library, it adds
 * no refresh header or load-more footer rows of its own. Its item count is therefore only the
 * header views plus the wrapped rows.
 */
package com.example.xrecyclerview;

// Stand-in for the XRecyclerView library (not served by any registry): headers, load-more and
// pull-to-refresh on a plain RecyclerView, written from this app's callers.

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 类功能:带头部、下拉刷新和上拉加载更多的RecyclerView
 */
public class XRecyclerView extends RecyclerView {
    private static final int HEADER_TYPE = Integer.MIN_VALUE;
    private final List<View> mHeaderViews = new ArrayList<>();
    private WrapAdapter mWrapAdapter;
    private LoadingListener mLoadingListener;
    private boolean pullRefreshEnabled = true;
    private boolean isLoadingData;
    private boolean isNoMore;
    private float mDownY;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addHeaderView(View view) {
        mHeaderViews.add(view);
        if (mWrapAdapter != null) {
            mWrapAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        mWrapAdapter = new WrapAdapter(adapter);
        super.setAdapter(mWrapAdapter);
    }

    public void setLoadingListener(LoadingListener listener) {
        mLoadingListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void refreshComplete() {
        isLoadingData = false;
        isNoMore = false;
    }

    public void loadMoreComplete() {
        isLoadingData = false;
    }

    public void noMoreLoading() {
        isLoadingData = false;
        isNoMore = true;
    }

    /**
     * 最后一行出现时加载更多（内容不满一屏时不加载）
     */
    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        LayoutManager layoutManager = getLayoutManager();
        if (mLoadingListener == null || isLoadingData || isNoMore || !(layoutManager instanceof LinearLayoutManager)) {
            return;
        }
        int count = layoutManager.getItemCount();
        if (count > layoutManager.getChildCount()
                && ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition() >= count - 1) {
            isLoadingData = true;
            post(new Runnable() {
                @Override
                public void run() {
                    mLoadingListener.onLoadMore();
                }
            });
        }
    }

    /**
     * 在顶部向下拉动一段距离后松手即刷新
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = super.dispatchTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP && pullRefreshEnabled && mLoadingListener != null
                && !canScrollVertically(-1)
                && ev.getY() - mDownY > 60 * getResources().getDisplayMetrics().density) {
            mLoadingListener.onRefresh();
        }
        return handled;
    }

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * 在原适配器的行前加上头部，原适配器仍按自己的位置绑定
     */
    private class WrapAdapter extends Adapter<ViewHolder> {
        private final Adapter adapter;

        WrapAdapter(Adapter adapter) {
            this.adapter = adapter;
            adapter.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart + mHeaderViews.size(), itemCount);
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    notifyItemRangeChanged(positionStart + mHeaderViews.size(), itemCount, payload);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart + mHeaderViews.size(), itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart + mHeaderViews.size(), itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return mHeaderViews.size() + adapter.getItemCount();
        }

        @Override
        public int getItemViewType(int position) {
            if (position < mHeaderViews.size()) {
                return HEADER_TYPE + position;
            }
            return adapter.getItemViewType(position - mHeaderViews.size());
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType >= HEADER_TYPE && viewType < HEADER_TYPE + mHeaderViews.size()) {
                View header = mHeaderViews.get(viewType - HEADER_TYPE);
                if (header.getLayoutParams() == null) {
                    header.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                }
                return new ViewHolder(header) {
                };
            }
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (position >= mHeaderViews.size()) {
                adapter.onBindViewHolder(holder, position - mHeaderViews.size());
            }
        }
    }
}

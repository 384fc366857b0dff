/*
 * Adapts a list of items to rows that each show one line of text. getView inflates the given
 * layout only when no recycled row is offered, then writes the subclass's getText result into it.
 * The layout's root view must therefore be a TextView.
 */
package com.galtevia.cityinformation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 类功能:每项只显示一行文字的列表适配器，子类给出每项的布局和文字
 */
public abstract class TextListAdapter<T> extends BaseAdapter {
    private Context context;
    private List<? extends T> mList;
    private int layoutId;

    public TextListAdapter(Context context, List<? extends T> mList, int layoutId) {
        this.context = context;
        this.mList = mList;
        this.layoutId = layoutId;
    }

    /**
     * Called for each row being displayed; returns the text shown for that item.
     */
    protected abstract String getText(T item);

    @Override
    public int getCount() {
        // A null list gives zero rows instead of failing.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        }
        ((TextView) convertView).setText(getText(mList.get(position)));
        return convertView;
    }
}

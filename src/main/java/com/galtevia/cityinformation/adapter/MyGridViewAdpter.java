/*
 * Shows one page of the home category grid from a list shared by every page: page pageIndex covers
 * entries starting at pageIndex * pageSize, up to pageSize of them. getCount, getItem and
 * getItemId turn a position on the page into an index in the full list. getView reuses row views
 * through GridViewHolder, sets the first-level title, and loads the icon with ImageManagerUtils,
 * or shows a placeholder when the icon URL is empty.
 */
package com.galtevia.cityinformation.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtevia.cityinformation.R;
import com.galtevia.cityinformation.model.HomeBean;
import com.galtevia.cityinformation.uitls.ImageManagerUtils;

import java.util.List;

/**
 * 类功能:首页分类宫格中一页的适配器
 */
public class MyGridViewAdpter extends BaseAdapter {
    private Activity activity;
    private List<HomeBean.ClassifyList> classifyList;
    private int pageIndex;
    private int pageSize;

    public MyGridViewAdpter(Activity activity, List<HomeBean.ClassifyList> classifyList, int pageIndex, int pageSize) {
        this.activity = activity;
        this.classifyList = classifyList;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }

    /**
     * Example: with 10 categories and pageSize 8, page 0 has min(8, 10) = 8 items and page 1 has
     * min(8, 10 - 8) = 2.
     */
    @Override
    public int getCount() {
        // A full page holds pageSize items; the last page holds the rest.
        return Math.min(pageSize, classifyList.size() - pageIndex * pageSize);
    }

    @Override
    public Object getItem(int position) {
        // Example: page 1 with pageSize 8 maps position 1 to list index 9.
        return classifyList.get(pageIndex * pageSize + position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the index in the full list, so ids stay distinct across pages.
        return pageIndex * pageSize + position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridViewHolder viewHolder;
        // Views are inflated only when none can be recycled; a recycled view carries its holder in
        // its tag, which avoids repeating findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_grid_classify, parent, false);
            viewHolder = new GridViewHolder();
            viewHolder.mIcon = (ImageView) convertView.findViewById(R.id.iv_grid_classify_icon);
            viewHolder.mTitle = (TextView) convertView.findViewById(R.id.text_grid_classify_title);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GridViewHolder) convertView.getTag();
        }
        HomeBean.ClassifyList classify = (HomeBean.ClassifyList) getItem(position);
        viewHolder.mTitle.setText(classify.getFirstClassifyTitle());
        String img = classify.getFirstClassifyIcon();
        // An empty or null URL shows image_fail_empty directly, so no load is started for a blank
        // address.
        if (TextUtils.isEmpty(img)) {
            viewHolder.mIcon.setImageResource(R.drawable.image_fail_empty);
        } else {
            ImageManagerUtils.imageLoader.displayImage(img, viewHolder.mIcon, ImageManagerUtils.options3);
        }
        return convertView;
    }

    class GridViewHolder {
        ImageView mIcon;
        TextView mTitle;
    }
}

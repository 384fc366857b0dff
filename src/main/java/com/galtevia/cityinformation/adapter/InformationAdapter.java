/*
 * Feeds an AdapterView with one cell per HomeBean.ClassifyList entry, showing that entry's
 * first-level title and icon. getView inflates item_information only when no recycled view is
 * given and caches its two views in an InformationViewHolder stored as the view's tag. Later calls
 * reuse that holder and only rebind the title and icon.
 */
package com.galtevia.cityinformation.adapter;

import android.content.Context;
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

public class InformationAdapter extends BaseAdapter {
    private Context context;
    private List<HomeBean.ClassifyList> classifyList;

    public InformationAdapter(Context context, List<HomeBean.ClassifyList> classifyList) {
        this.context = context;
        this.classifyList = classifyList;
    }

    @Override
    public int getCount() {
        // A null list gives zero cells. getItem returns the ClassifyList entry itself, and item
        // ids are just positions.
        return classifyList == null ? 0 : classifyList.size();
    }

    @Override
    public Object getItem(int position) {
        return classifyList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InformationViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_information, null);
            viewHolder = new InformationViewHolder();
            viewHolder.mIcon = (ImageView) convertView.findViewById(R.id.iv_information_classify_icon);
            viewHolder.mTitle = (TextView) convertView.findViewById(R.id.text_information_classify_title);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (InformationViewHolder) convertView.getTag();
        }
        HomeBean.ClassifyList classify=classifyList.get(position);
        viewHolder.mTitle.setText(classify.getFirstClassifyTitle());
        String img = classify.getFirstClassifyIcon();
        // An empty icon URL shows the failure placeholder. It is set here so a recycled cell does
        // not keep the previous entry's icon.
        if (TextUtils.isEmpty(img)) {
            viewHolder.mIcon.setImageResource(R.drawable.image_fail_empty);
        } else {
            ImageManagerUtils.imageLoader.displayImage(img, viewHolder.mIcon,ImageManagerUtils.options3);
        }
        return convertView;
    }
    class InformationViewHolder {
        ImageView mIcon;
        TextView mTitle;
    }
}

/*
 * Supplies circular user icons to an AdapterView, one for each URL in the given list, and loads
 * each image through the shared ImageManagerUtils loader. When getView receives a recycled view,
 * it reuses that row and its ZanUserIconViewHolder, so the icon view is looked up only when a row
 * is first inflated.
 */
package com.galtevia.cityinformation.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.galtevia.cityinformation.R;
import com.galtevia.cityinformation.uitls.ImageManagerUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class ZanUserIconAdapter extends BaseAdapter {
    private Context context;
    private List<String> zanUserIcon;

    public ZanUserIconAdapter(Context context, List<String> zanUserIcon) {
        this.context = context;
        this.zanUserIcon = zanUserIcon;
    }

    @Override
    public int getCount() {
        // A null list shows zero rows instead of failing, while getItem and getView still index
        // the list directly; getItem returns the icon URL string.
        return zanUserIcon == null ? 0 : zanUserIcon.size();
    }

    @Override
    public Object getItem(int position) {
        return zanUserIcon.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ZanUserIconViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_zan_picture, null);
            viewHolder = new ZanUserIconViewHolder();
            viewHolder.mPicture = (CircleImageView) convertView.findViewById(R.id.zan_icon);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ZanUserIconViewHolder) convertView.getTag();
        }
        // The image is loaded on every bind, so a recycled row switches to the URL at its new
        // position.
        ImageManagerUtils.imageLoader.displayImage(zanUserIcon.get(position), viewHolder.mPicture, ImageManagerUtils.options3);
        return convertView;
    }

    class ZanUserIconViewHolder {
        CircleImageView mPicture;
    }
}

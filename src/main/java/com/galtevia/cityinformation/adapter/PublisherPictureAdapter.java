/*
 * Feeds a grid or list widget with up to three picture URLs, loading each into an inflated item
 * view through the shared image loader with options3. getCount caps the number of positions, so
 * getView is only asked for positions 0 to 2 even when the list holds more. The view holder stored
 * as the view's tag lets recycled views skip the image view lookup.
 */
package com.galtevia.cityinformation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.galtevia.cityinformation.R;
import com.galtevia.cityinformation.uitls.ImageManagerUtils;

import java.util.List;

public class PublisherPictureAdapter extends BaseAdapter {

    private Context context;
    private List<String> publisherPicture;

    public PublisherPictureAdapter(Context context, List<String> publisherPicture) {
        this.context = context;
        this.publisherPicture = publisherPicture;
    }

    @Override
    public int getCount() {
        // At most three pictures are shown
        int count;
        // A null list gives zero items, so the widget never calls getItem or getView for any
        // position.
        if (null == publisherPicture){
            count = 0;
        }else {
            // The cap works like this: five URLs give a count of 3, two URLs give 2, and an empty
            // list gives 0.
            if (publisherPicture.size() < 3){
                count = publisherPicture.size();
            }else {
                count = 3;
            }
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return publisherPicture.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PublisherPictureViewHolder viewHolder;
        if (convertView == null) {
            // Inflated with a null parent, so no parent supplies layout params for the item's
            // root.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_picture, null);
            viewHolder = new PublisherPictureViewHolder();
            viewHolder.mPicture = (ImageView) convertView.findViewById(R.id.iv_publisher_user_pic);
            convertView.setTag(viewHolder);
        }else {
            // A recycled view already carries the holder that was attached when it was first
            // inflated.
            viewHolder = (PublisherPictureViewHolder) convertView.getTag();
        }
        ImageManagerUtils.imageLoader.displayImage(publisherPicture.get(position), viewHolder.mPicture, ImageManagerUtils.options3);
        return convertView;
    }

    class PublisherPictureViewHolder {
        ImageView mPicture;
    }

}

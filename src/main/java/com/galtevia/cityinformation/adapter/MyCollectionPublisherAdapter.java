/*
 * Shows the user's collected posts in a RecyclerView, one card per MyCollection.PublisherList
 * entry. The adapter keeps the list it was given and reads it on every bind, so changes the owner
 * makes to that list appear after a notify call. Each bind fills the card's text and loads the
 * poster icon through ImageManagerUtils, or uses a fixed drawable instead. It also toggles the
 * pinned label and builds a new PublisherPictureAdapter for the picture grid. The details link
 * opens PublisherDetailsActivity with the post's id and type.
 */
package com.galtevia.cityinformation.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtevia.cityinformation.R;
import com.galtevia.cityinformation.activity.MyApplication;
import com.galtevia.cityinformation.activity.PublisherDetailsActivity;
import com.galtevia.cityinformation.model.MyCollection;
import com.galtevia.cityinformation.uitls.ImageManagerUtils;
import com.galtevia.cityinformation.view.MyGridView;

import java.util.List;

/**
 * 我的收藏--帖子
 */

public class MyCollectionPublisherAdapter extends RecyclerView.Adapter<MyCollectionPublisherAdapter.MyCollectionPublisherViewHolder> {

    private Context context;
    /**
     * Holds the caller's own list reference, not a copy; a null list is treated as empty by
     * getItemCount.
     */
    private List<MyCollection.PublisherList> mList;

    public MyCollectionPublisherAdapter(Context context, List<MyCollection.PublisherList> list) {
        this.context = context;
        mList = list;
    }

    @Override
    public MyCollectionPublisherViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with a null root, so the XML root's layout_width and layout_height are not
        // resolved against the RecyclerView at inflation time.
        View view = LayoutInflater.from(context).inflate(R.layout.item_my_collection_publisher, null);
        MyCollectionPublisherViewHolder viewHolder = new MyCollectionPublisherViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MyCollectionPublisherViewHolder viewHolder, final int position) {
        final MyCollection.PublisherList publisherList = mList.get(position);
        String img = publisherList.getPublisherIcon();
        // A null or empty icon URL shows the placeholder without calling the image loader. Both
        // branches set an image, so a recycled holder never keeps the previous row's icon.
        if (TextUtils.isEmpty(img)) {
            viewHolder.publisherIcon.setImageResource(R.drawable.image_fail_empty);
        } else {
            ImageManagerUtils.imageLoader.displayImage(img, viewHolder.publisherIcon, ImageManagerUtils.options3);
        }
        viewHolder.publisherName.setText(publisherList.getPublisherName());
        // Only the exact string "1" shows the pinned label; any other value hides it with GONE so
        // it takes no space. Both branches are needed because holders are reused across rows.
        if (publisherList.getIsTop().equals("1")) {
            viewHolder.isTop.setVisibility(View.VISIBLE);
        } else {
            viewHolder.isTop.setVisibility(View.GONE);
        }
        viewHolder.publisherType.setText(publisherList.getPublisherTeyp());
        viewHolder.publisherContent.setText(publisherList.getPublisherContent());
        // Appends a fixed suffix label to the time; a null time would render as the text "null"
        // followed by that suffix.
        viewHolder.publisherTime.setText(publisherList.getPublisherTime() + "发布");
        viewHolder.publisherAddress.setText(publisherList.getPublisherAddress());
        viewHolder.mSeeDec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The entry is read from mList at click time using the position captured at bind
                // time, and its id and type go into the bundle under "publisherId" and
                // "publisherType".
                bundle.putString("publisherId", mList.get(position).getPublisherId());
                bundle.putString("publisherType", mList.get(position).getPublisherTeyp());
                MyApplication.openActivity(context, PublisherDetailsActivity.class, bundle);
            }
        });
        // A new picture adapter is built on every bind, so the grid shows this entry's pictures
        // and not those of the row the holder last showed.
        PublisherPictureAdapter publisherPictureAdapter = new PublisherPictureAdapter(context,publisherList.getPublisherPicture());
        viewHolder.myGridView.setAdapter(publisherPictureAdapter);
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * Resolves every child view once per holder so that binding a row does not repeat findViewById
     * lookups.
     */
    class MyCollectionPublisherViewHolder extends RecyclerView.ViewHolder {
        ImageView publisherIcon;
        TextView publisherName;
        TextView publisherType;
        TextView publisherContent;
        MyGridView myGridView;
        TextView publisherTime;
        TextView mSeeDec;
        TextView publisherAddress;
        TextView publisherPhone;
        TextView isTop;
        public MyCollectionPublisherViewHolder(View itemView) {
            super(itemView);
            publisherIcon = (ImageView) itemView.findViewById(R.id.iv_collection_publisher_icon);
            publisherName = (TextView) itemView.findViewById(R.id.text_collection_publisher_name);
            isTop= (TextView) itemView.findViewById(R.id.text_collection_publisher_is_top);
            publisherType = (TextView) itemView.findViewById(R.id.text_collection_publisher_type);
            publisherContent = (TextView) itemView.findViewById(R.id.text_collection_publisher_content);
            myGridView = (MyGridView) itemView.findViewById(R.id.grid_collection_publisher_picture);
            publisherTime = (TextView) itemView.findViewById(R.id.text_collection_publisher_time);
            mSeeDec = (TextView) itemView.findViewById(R.id.text_collection_publisher_dec);
            publisherAddress = (TextView) itemView.findViewById(R.id.text_collection_publisher_address);
            publisherPhone = (TextView) itemView.findViewById(R.id.text_collection_publisher_phone);

        }
    }

}

/*
 * Drives a RecyclerView of selected images followed by an "add" tile, which is shown only while
 * the selection is below maxImgCount. setImages copies the list, decides whether to append a
 * placeholder, and records that choice in isAdded. onBindViewHolder uses isAdded and the last
 * position to draw that tile and to report position -1 for it. Taps on an item go to the optional
 * item listener; taps on a delete icon go to the remove listener with the data index.
 */
package com.galtevia.cityinformation.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.galtevia.cityinformation.R;
import com.galtevia.cityinformation.model.ImageBean;

import java.util.ArrayList;
import java.util.List;

public class SelectImageAdapter extends RecyclerView.Adapter<SelectImageAdapter.SelectImageViewHolder> {


    private Context mContext;
    private OnRecyclerViewItemClickListener listener;
    public OnRemoveImageClickListener removeListener;
    private List<ImageBean> mData;
    private int maxImgCount;
    /**
     * True exactly when the last element of mData is the placeholder ImageBean rather than a real
     * image.
     */
    private boolean isAdded;

    public SelectImageAdapter(Context mContext, List<ImageBean> data, int maxImgCount) {
        this.mContext = mContext;
        this.maxImgCount = maxImgCount;
        // maxImgCount is assigned first because setImages reads it to decide on the placeholder.
        setImages(data);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }
    public void setOnRemoveClickListener(OnRemoveImageClickListener removeListener) {
        this.removeListener = removeListener;
    }

    public void setImages(List<ImageBean> data) {
        // The adapter works on its own copy, so later changes to the caller's list do not show
        // until setImages is called again.
        mData = new ArrayList<>(data);
        // Append an "add" placeholder while below the limit
        if (getItemCount() < maxImgCount) {
            mData.add(new ImageBean());
            isAdded = true;
        } else {
            isAdded = false;
        }
        // All rows are refreshed because the placeholder may have appeared or disappeared.
        notifyDataSetChanged();
    }

    @Override
    public SelectImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_selectimage, parent, false);
        SelectImageViewHolder viewHolder = new SelectImageViewHolder(view);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public void onBindViewHolder(SelectImageViewHolder holder, int position) {
        final ImageBean item = mData.get(position);
        final int clickPosition;
        // The add tile reports -1 to the item listener. Its delete icon is hidden, so a remove is
        // never reported for it.
        if (isAdded && position == getItemCount() - 1) {
            holder.image.setImageResource(R.drawable.selector_image_add);
            clickPosition = -1;
            holder.iv_del.setVisibility(View.GONE);
        } else {
            clickPosition = position;
            // Glide loads whatever getImage returns; this branch is never reached for the
            // placeholder.
            Glide.with(mContext).load(item.getImage()).into(holder.image);
            holder.iv_del.setVisibility(View.VISIBLE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, clickPosition);
                }
            }
        });
        holder.iv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the image's index only; the adapter removes nothing itself, so the list
                // changes only when a new list is passed to setImages.
                removeListener.onRemoveClick(clickPosition);
            }
        });
    }

    public class SelectImageViewHolder extends RecyclerView.ViewHolder {
        private ImageView image;
        private ImageView iv_del;
        public SelectImageViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.image);
            iv_del = (ImageView) itemView.findViewById(R.id.iv_del);
        }
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }
    public interface OnRemoveImageClickListener {
        void onRemoveClick(int position);
    }
}

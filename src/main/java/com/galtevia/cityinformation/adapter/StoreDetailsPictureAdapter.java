/*
 * Shows every URL in a store's detail-picture list in a RecyclerView, one image per row, loaded
 * through the shared image loader with options3. Unlike the publisher picture grid it applies no
 * three-picture cap. A null list yields no rows.
 */
package com.galtevia.cityinformation.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galtevia.cityinformation.R;
import com.galtevia.cityinformation.uitls.ImageManagerUtils;

import java.util.ArrayList;

public class StoreDetailsPictureAdapter extends RecyclerView.Adapter<StoreDetailsPictureAdapter.MyViewHolder>{
    private Context context;
    private ArrayList<String> mDetailsPicture;

    public StoreDetailsPictureAdapter(Context context, ArrayList<String> mDetailsPicture) {
        this.context = context;
        this.mDetailsPicture = mDetailsPicture;
    }

    @Override
    public StoreDetailsPictureAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With attachToRoot false, the row gets layout params from the RecyclerView, which adds
        // the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_publisher_picture, parent, false);
        return new StoreDetailsPictureAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(StoreDetailsPictureAdapter.MyViewHolder holder, int position) {
        ImageManagerUtils.imageLoader.displayImage(mDetailsPicture.get(position), holder.mPicture, ImageManagerUtils.options3);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is never called for it.
        return mDetailsPicture == null ? 0 : mDetailsPicture.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder{
        ImageView mPicture;

        public MyViewHolder(View itemView) {
            super(itemView);
            mPicture = (ImageView) itemView.findViewById(R.id.iv_publisher_dec_pic);
        }
    }
}

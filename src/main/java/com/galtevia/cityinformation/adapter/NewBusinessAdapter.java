/*
 * Shows the home page's new stores as tiles and repeats the list without end once it holds more
 * than four entries. In that case getItemCount reports Integer.MAX_VALUE, and onBindViewHolder
 * maps each adapter position back into the list with a modulo, so scrolling keeps cycling through
 * the same stores. Tapping a tile opens StoreDetailsActivity with the store's id and title.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtevia.cityinformation.R;
import com.galtevia.cityinformation.activity.MyApplication;
import com.galtevia.cityinformation.activity.StoreDetailsActivity;
import com.galtevia.cityinformation.model.HomeBean;
import com.galtevia.cityinformation.uitls.ImageManagerUtils;

import java.util.List;

/**
 * 首页newBusiness
 */

public class NewBusinessAdapter extends RecyclerView.Adapter<NewBusinessAdapter.NewBusinessViewHolder> {
    private Context context;
    private List<HomeBean.StoreList> newStoreList;

    public NewBusinessAdapter(Context context, List<HomeBean.StoreList> newStoreList) {
        this.context = context;
        this.newStoreList = newStoreList;
    }

    @Override
    public NewBusinessViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_new_store, parent, false);
        NewBusinessViewHolder viewHolder = new NewBusinessViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(NewBusinessViewHolder viewHolder, final int position) {
        // Wraps the position into range. With 6 stores, position 13 gives 13 % 6 = 1, the second
        // store. This is only reached with a non-empty list, because getItemCount returns 0 for a
        // null or empty list.
        final HomeBean.StoreList newStore = newStoreList.get(position % newStoreList.size());
        viewHolder.mNewStroeName.setText(newStore.getStoreTitle());
        String img = newStore.getStoreIcon();
        if (TextUtils.isEmpty(img)) {
            viewHolder.mNewStoreLogo.setImageResource(R.drawable.image_fail_empty);
        } else {
            ImageManagerUtils.imageLoader.displayImage(img, viewHolder.mNewStoreLogo, ImageManagerUtils.options3);
        }
        // The listener captures the bound store object itself, so the extras always match the tile
        // that was tapped.
        viewHolder.mStore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("businessId", newStore.getStoreId());
                bundle.putString("businessName", newStore.getStoreTitle());
                MyApplication.openActivity(context, StoreDetailsActivity.class, bundle);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives 0 rows, 1 to 4 stores give exactly that many, and 5 or more give
        // Integer.MAX_VALUE. For example, 4 stores show 4 tiles once, while 5 stores repeat
        // without end.
        return newStoreList == null ? 0 : newStoreList.size() > 4 ? Integer.MAX_VALUE : newStoreList.size();
    }

    public static class NewBusinessViewHolder extends RecyclerView.ViewHolder {
        ImageView mNewStoreLogo;
        TextView mNewStroeName;
        LinearLayout mStore;

        public NewBusinessViewHolder(View itemView) {
            super(itemView);
            mNewStoreLogo = (ImageView) itemView.findViewById(R.id.iv_new_store_logo);
            mNewStroeName = (TextView) itemView.findViewById(R.id.text_new_store_name);
            mStore = (LinearLayout) itemView.findViewById(R.id.linear_store);
        }
    }
}

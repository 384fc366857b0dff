/*
 * Lists the user's collected stores in a RecyclerView, one item_store row per
 * MyCollection.StoreList, showing the logo, name, address, star score and popularity. Each bound
 * row gets two click handlers. Tapping the phone icon opens a LogOutDialog with the store's
 * number, and its confirm button places the call. Tapping the row body opens StoreDetailsActivity
 * with the store's id and name in a Bundle. All rows share the dialog field, which holds the
 * dialog built by the latest phone tap.
 */
package com.galtevia.cityinformation.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.galtevia.cityinformation.R;
import com.galtevia.cityinformation.activity.MyApplication;
import com.galtevia.cityinformation.activity.StoreDetailsActivity;
import com.galtevia.cityinformation.dialog.LogOutDialog;
import com.galtevia.cityinformation.model.MyCollection;
import com.galtevia.cityinformation.uitls.ImageManagerUtils;

import java.util.List;

public class MyCollectionBusinessAdapter extends RecyclerView.Adapter<MyCollectionBusinessAdapter.MyCollectionBusinessViewHolder> {
    private Context context;
    private List<MyCollection.StoreList> mList;
    /**
     * Replaced on every phone tap; sure() dismisses whichever dialog this field holds at that
     * moment.
     */
    private LogOutDialog dialog;

    public MyCollectionBusinessAdapter(Context context, List<MyCollection.StoreList> mList) {
        this.context = context;
        this.mList = mList;
    }

    @Override
    public MyCollectionBusinessViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_store, parent, false);
        MyCollectionBusinessViewHolder viewHolder = new MyCollectionBusinessViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MyCollectionBusinessViewHolder holder, final int position) {

        final MyCollection.StoreList storeList = mList.get(position);
        String img = storeList.getBusinessLogo();
        // An empty logo URL shows the failure placeholder. It is set here so a recycled row does
        // not keep another store's logo.
        if (TextUtils.isEmpty(img)) {
            holder.mPicture.setImageResource(R.drawable.image_fail_empty);
        } else {
            ImageManagerUtils.imageLoader.displayImage(img, holder.mPicture, ImageManagerUtils.options3);
        }
        holder.mName.setText(storeList.getBusinessName());
        holder.mAddress.setText(storeList.getBusinessAddress());
        // The score is used directly as the number of stars on the RatingBar, and popularity is
        // shown after a fixed text label.
        holder.mStar.setRating(storeList.getBusinessScore());
        holder.mScore.setText("人气" + storeList.getBusinessPopularity());
        holder.mPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Built per click so the dialog always shows and calls this store's number
                dialog = new LogOutDialog(context, storeList.getBusinessPhone(), "取消", "呼叫", new LogOutDialog.OnSureBtnClickListener() {
                    @Override
                    public void sure() {
                        dialog.dismiss();
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_CALL);
                        // ACTION_CALL dials at once instead of opening the dialer, and Android
                        // allows it only when the CALL_PHONE permission is granted. The number
                        // comes from the entry captured at bind time.
                        intent.setData(Uri.parse("tel:" + storeList.getBusinessPhone()));
                        context.startActivity(intent);
                    }
                });
                dialog.show();
            }
        });
        holder.lyCollection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one captured when this row was bound, but the entry is read
                // from mList at click time. If mList changes and the rows are not rebound, a tap
                // can open a different store.
                Bundle bundle=new Bundle();
                bundle.putString("businessId",mList.get(position).getBusinessId());
                bundle.putString("businessName",mList.get(position).getBusinessName());
                MyApplication.openActivity(context, StoreDetailsActivity.class,bundle);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }


    /**
     * Finds each view of an item_store row once, so rebinding only sets data and listeners.
     */
    class MyCollectionBusinessViewHolder extends RecyclerView.ViewHolder {

        ImageView mPicture;
        ImageView mPhone;
        TextView mName;
        TextView mAddress;
        RatingBar mStar;
        TextView mScore;
        TextView mDistance;
        LinearLayout lyCollection;

        public MyCollectionBusinessViewHolder(View itemView) {
            super(itemView);
            mPicture = (ImageView) itemView.findViewById(R.id.iv_store_picture);
            mPhone = (ImageView) itemView.findViewById(R.id.iv_store_phone);
            mName = (TextView) itemView.findViewById(R.id.text_store_name);
            mAddress = (TextView) itemView.findViewById(R.id.text_store_address);
            mStar = (RatingBar) itemView.findViewById(R.id.rab_store_opinion_star);
            mScore = (TextView) itemView.findViewById(R.id.text_store_opinion_score);
            mDistance = (TextView) itemView.findViewById(R.id.text_store_distance);
            lyCollection= (LinearLayout) itemView.findViewById(R.id.linear_collection_business);
        }
    }


}

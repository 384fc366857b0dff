/*
 * Binds a list of businesses to RecyclerView rows showing logo, name, address, star rating,
 * popularity and distance. The score string is parsed into the rating bar. The phone icon opens a
 * confirm dialog that places a call, and tapping the row's detail area opens StoreDetailsActivity
 * with the business id and name. The dialog field holds the latest dialog so its confirm callback
 * can dismiss it.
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
import com.galtevia.cityinformation.model.StoreListBase;
import com.galtevia.cityinformation.uitls.ImageManagerUtils;

import java.util.List;

public class StoreAdapter extends RecyclerView.Adapter<StoreAdapter.StoreViewHolder> {

    private Context context;
    private List<StoreListBase.StoreList> mList;
    /**
     * Replaced on every phone tap; the confirm callback dismisses whatever dialog this field holds
     * at that moment.
     */
    private LogOutDialog dialog;

    public StoreAdapter(Context context, List<StoreListBase.StoreList> mList) {
        this.context = context;
        this.mList = mList;
    }

    @Override
    public StoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_store, parent, false);
        StoreViewHolder viewHolder = new StoreViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(StoreViewHolder holder, int position) {

        StoreListBase.StoreList storeList = mList.get(position);
        String img = storeList.getBusinessLogo();
        // The score must be numeric text; for example "4.5" gives four and a half stars.
        // Float.parseFloat throws on null or non-numeric text, before any view of the row is set.
        float starNum = Float.parseFloat(storeList.getBusinessScore());
        // An empty logo URL shows the fallback drawable, which also overwrites a recycled row's
        // old image.
        if (TextUtils.isEmpty(img)) {
            holder.mPicture.setImageResource(R.drawable.image_fail_empty);
        }else {
            ImageManagerUtils.imageLoader.displayImage(img, holder.mPicture, ImageManagerUtils.options3);
        }
        holder.mName.setText(storeList.getBusinessName());
        holder.mAddress.setText(storeList.getBusinessAddress());
        holder.mStar.setRating(starNum);
        // Popularity is shown after a fixed label prefix.
        holder.mScore.setText("人气" + storeList.getBusinessPopularity());
        // Distance is displayed exactly as received, with no unit conversion or formatting.
        holder.mDistance.setText(storeList.getBusinessDistance());

        holder.mPhone.setOnClickListener(v -> {
            // The number is the dialog message; the lambda runs only when the call button is
            // confirmed.
            dialog = new LogOutDialog(context, storeList.getBusinessPhone(), "取消", "呼叫", () -> {
                dialog.dismiss();
                Intent intent = new Intent();
                // ACTION_CALL dials at once and needs the CALL_PHONE permission on Android.
                intent.setAction(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:"+storeList.getBusinessPhone()));
                context.startActivity(intent);
            });
            dialog.show();
        });

        holder.ly_store_dec.setOnClickListener(v -> {
            //商家详情
            Bundle bundle =  new Bundle();
            // The details screen receives the id and name under these keys, taken from this row's
            // store when tapped.
            bundle.putString("businessId",storeList.getBusinessId());
            bundle.putString("businessName",storeList.getBusinessName());
            MyApplication.openActivity(context, StoreDetailsActivity.class, bundle);
        });

    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of failing.
        return mList == null ? 0 : mList.size();
    }

    class StoreViewHolder extends RecyclerView.ViewHolder {

        ImageView mPicture;
        TextView mName;
        TextView mAddress;
        RatingBar mStar;
        TextView mScore;
        TextView mDistance;
        ImageView mPhone;
        LinearLayout ly_store_dec;

        /**
         * Views are found once per holder so binding only assigns content and listeners.
         */
        public StoreViewHolder(View itemView) {
            super(itemView);
            mPicture = (ImageView) itemView.findViewById(R.id.iv_store_picture);
            mPhone = (ImageView) itemView.findViewById(R.id.iv_store_phone);
            mName = (TextView) itemView.findViewById(R.id.text_store_name);
            mAddress = (TextView) itemView.findViewById(R.id.text_store_address);
            mStar = (RatingBar) itemView.findViewById(R.id.rab_store_opinion_star);
            mScore = (TextView) itemView.findViewById(R.id.text_store_opinion_score);
            mDistance = (TextView) itemView.findViewById(R.id.text_store_distance);
            ly_store_dec = (LinearLayout) itemView.findViewById(R.id.linear_collection_business);
        }
    }
}

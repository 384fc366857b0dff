/*
 * Binds a list of published posts to RecyclerView rows. Each row shows the publisher icon, name,
 * pinned badge, category, text, time, address, view and like counts, and a nested grid of up to
 * three pictures. Tapping the phone view opens a confirm dialog that places a call. Tapping the
 * row opens PublisherDetailsActivity with the post's id and type. Tapping a grid picture opens a
 * viewer dialog with the post's whole picture list.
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
import android.widget.TextView;

import com.galtevia.cityinformation.R;
import com.galtevia.cityinformation.activity.MyApplication;
import com.galtevia.cityinformation.activity.PublisherDetailsActivity;
import com.galtevia.cityinformation.dialog.LogOutDialog;
import com.galtevia.cityinformation.dialog.SeePictureDialog;
import com.galtevia.cityinformation.model.MianReleaseBean;
import com.galtevia.cityinformation.uitls.ImageManagerUtils;
import com.galtevia.cityinformation.view.MyGridView;

import java.util.List;

public class ReleaseAdapter extends RecyclerView.Adapter<ReleaseAdapter.ReleaseViewHolder> {

    private Context context;
    private List<MianReleaseBean.PublisherList> mList;
    /**
     * Reassigned on every phone tap. The confirm callback reads this field, so it dismisses
     * whichever dialog was created most recently.
     */
    private LogOutDialog dialog;
    private SeePictureDialog mSeePictureDialog;

    public ReleaseAdapter(Context context, List<MianReleaseBean.PublisherList> mList) {
        this.context = context;
        this.mList = mList;
    }

    @Override
    public ReleaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent with attachToRoot false, so the row gets RecyclerView layout
        // params while RecyclerView adds the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_release, parent, false);
        ReleaseViewHolder viewHolder = new ReleaseViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ReleaseViewHolder viewHolder, final int position) {
        MianReleaseBean.PublisherList publisherList = mList.get(position);
        String img = publisherList.getPublisherIcon();
        // A null or empty icon URL shows the fallback drawable without calling the loader. Setting
        // it explicitly also replaces any image left over from a recycled row.
        if (TextUtils.isEmpty(img)){
            viewHolder.publisherIcon.setImageResource(R.drawable.image_fail_empty);
        }else {
            ImageManagerUtils.imageLoader.displayImage(img, viewHolder.publisherIcon, ImageManagerUtils.options3);
        }
        viewHolder.publisherName.setText(publisherList.getPublisherName());

        // Only the exact string "1" shows the pinned badge; any other value hides it. Both
        // branches set visibility so a recycled row never keeps a stale badge.
        if (publisherList.getIsTop().equals("1")) {
            viewHolder.isTop.setVisibility(View.VISIBLE);
        } else {
            viewHolder.isTop.setVisibility(View.GONE);
        }
        viewHolder.publisherTeyp.setText(publisherList.getPublisherTeyp());
        viewHolder.publisherContent.setText(publisherList.getPublisherContent());
        // Time and the counts get fixed text suffixes appended. For example, a browsing total of
        // 12 is shown as 12 followed by the suffix.
        viewHolder.publisherTime.setText(publisherList.getPublisherTime()+"发布");
        viewHolder.publisherAddress.setText(publisherList.getPublisherAddress());
        viewHolder.totalBrowsing.setText(publisherList.getTotalBrowsing()+"人浏览");
        viewHolder.totalZan.setText(publisherList.getTotalZan()+"人点赞");

        viewHolder.publisherPhone.setOnClickListener(v->{
            // The dialog gets the phone number as its message plus two button labels, cancel and
            // call; the lambda runs only when the call button is confirmed.
            dialog = new LogOutDialog(context, publisherList.getPublisherPhone(), "取消", "呼叫", () -> {
                dialog.dismiss();
                Intent intent = new Intent();
                // ACTION_CALL dials immediately rather than opening the dialer, and Android only
                // allows it when the CALL_PHONE permission is granted.
                intent.setAction(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:"+publisherList.getPublisherPhone()));
                context.startActivity(intent);
            });
            dialog.show();
        });

        viewHolder.mRelease.setOnClickListener(v->{
            //发布信息详情
            Bundle bundle =  new Bundle();
            // Extras handed to the details screen under these two keys, read from this row's post
            // at tap time.
            bundle.putString("publisherId",publisherList.getPublisherId());
            bundle.putString("publisherType",publisherList.getPublisherTeyp());
            MyApplication.openActivity(context, PublisherDetailsActivity.class, bundle);
        });
        // A new picture adapter is built on every bind, so a recycled row's grid always shows the
        // current post's pictures, capped at three.
        PublisherPictureAdapter publisherPictureAdapter = new PublisherPictureAdapter(context,publisherList.getPublisherPicture());
        viewHolder.myGridView.setAdapter(publisherPictureAdapter);
        viewHolder.myGridView.setOnItemClickListener((parent, view, itemPosition, id) -> {
            // The guard keeps the viewer from opening with no pictures. Whichever picture is
            // tapped, the same full list is passed and itemPosition is not used.
            if (publisherList.getPublisherPicture() == null || publisherList.getPublisherPicture().isEmpty()){
                return;
            }
            mSeePictureDialog = new SeePictureDialog(context,publisherList.getPublisherPicture());
            mSeePictureDialog.show();
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mList == null ? 0 : mList.size();
    }

    public static class ReleaseViewHolder extends RecyclerView.ViewHolder{

        ImageView publisherIcon;
        TextView publisherName;
        TextView isTop;
        TextView publisherTeyp;
        TextView publisherContent;
        TextView publisherTime;
        TextView publisherAddress;
        TextView publisherPhone;
        TextView totalBrowsing;
        TextView totalZan;
        TextView seeDec;
        LinearLayout mRelease;
        MyGridView myGridView;

        /**
         * Every view is looked up once here, so onBindViewHolder only assigns data and listeners.
         */
        public ReleaseViewHolder(View itemView) {
            super(itemView);
            mRelease = (LinearLayout) itemView.findViewById(R.id.linear_home_release);
            publisherName = (TextView) itemView.findViewById(R.id.text_home_name);
            publisherTeyp = (TextView) itemView.findViewById(R.id.text_home_first_classify);
            isTop = (TextView) itemView.findViewById(R.id.text_home_is_top);
            publisherContent = (TextView) itemView.findViewById(R.id.text_home_content);
            publisherTime = (TextView) itemView.findViewById(R.id.text_home_time);
            publisherAddress = (TextView) itemView.findViewById(R.id.text_home_address);
            totalBrowsing = (TextView) itemView.findViewById(R.id.text_home_totalBrowsing);
            totalZan = (TextView) itemView.findViewById(R.id.text_home_totalZan);
            seeDec = (TextView) itemView.findViewById(R.id.text_home_see_dec);
            publisherIcon = (ImageView) itemView.findViewById(R.id.iv_home_icon);
            publisherPhone = (TextView) itemView.findViewById(R.id.text_home_phone);
            myGridView = (MyGridView) itemView.findViewById(R.id.text_home_picture);
        }
    }
}

/*
 * Lists the current user's own posts with counters and a delete action backed by the server. Each
 * bind fills a card from a MinePublisher.PublisherList entry: the icon (or a placeholder), the
 * pinned label, type, content, time, address, browse and like counts, and a new
 * PublisherPictureAdapter for the picture grid. The delete icon appears only for posts whose state
 * is not "0"; tapping it calls requestDelete with deleteType 1. requestDelete posts a JSON command
 * with the stored uid to Constant.THE_SERVER_URL and, when the reply is not a failure, removes the
 * entry from the shared list and redraws. The details link opens PublisherDetailsActivity with the
 * post's id and type.
 */
package com.galtevia.cityinformation.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.galtevia.cityinformation.R;
import com.galtevia.cityinformation.activity.MyApplication;
import com.galtevia.cityinformation.activity.PublisherDetailsActivity;
import com.galtevia.cityinformation.model.Constant;
import com.galtevia.cityinformation.model.MinePublisher;
import com.galtevia.cityinformation.model.UserInfo;
import com.galtevia.cityinformation.okhttp.OkHttpUtils;
import com.galtevia.cityinformation.okhttp.budiler.StringCallback;
import com.galtevia.cityinformation.uitls.ImageManagerUtils;
import com.galtevia.cityinformation.uitls.ToastUtils;
import com.galtevia.cityinformation.view.MyGridView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 我的帖子
 */

public class MyPublisherAdapter extends RecyclerView.Adapter<MyPublisherAdapter.MyPublisherViewHolder> {

    private Context context;
    /**
     * Shared with the owner and shortened in place when a delete succeeds; a null list is treated
     * as empty by getItemCount.
     */
    private List<MinePublisher.PublisherList> mList;
    /**
     * User id sent with each delete command; it is fixed at construction.
     */
    private String uid;

    public MyPublisherAdapter(Context context, List<MinePublisher.PublisherList> list,String uid) {
        this.context = context;
        mList = list;
        this.uid=uid;
    }

    @Override
    public MyPublisherViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null root, so the XML root's layout_width and layout_height are not
        // applied against the RecyclerView at this point.
        View view = LayoutInflater.from(context).inflate(R.layout.item_my_publisher, null);
        MyPublisherViewHolder viewHolder = new MyPublisherViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MyPublisherViewHolder viewHolder, final int position) {
        final MinePublisher.PublisherList publisherList = mList.get(position);
        String img = publisherList.getPublisherIcon();
        // A null or empty icon URL gets the placeholder drawable; both branches set an image so a
        // reused holder shows no stale icon.
        if (TextUtils.isEmpty(img)) {
            viewHolder.publisherIcon.setImageResource(R.drawable.image_fail_empty);
        } else {
            ImageManagerUtils.imageLoader.displayImage(img, viewHolder.publisherIcon, ImageManagerUtils.options3);
        }
        viewHolder.publisherName.setText(publisherList.getPublisherName());
        // Only the exact string "1" shows the pinned label; every other value hides it with GONE.
        if (publisherList.getIsTop().equals("1")) {
            viewHolder.isTop.setVisibility(View.VISIBLE);
        } else {
            viewHolder.isTop.setVisibility(View.GONE);
        }
        viewHolder.publisherType.setText(publisherList.getPublisherTeyp());
        viewHolder.publisherContent.setText(publisherList.getPublisherContent());
        viewHolder.publisherTime.setText(publisherList.getPublisherTime() + "发布");
        viewHolder.publisherAddress.setText(publisherList.getPublisherAddress());
        // Counts are shown as their raw value followed by a fixed suffix label; for example, a
        // browse total of 12 shows "12" and then that label.
        viewHolder.totalBrowsing.setText(publisherList.getTotalBrowsing() + "人浏览");
        viewHolder.totalZan.setText(publisherList.getTotalZan() + "人点赞");
        // State "0" hides the delete icon and every other state shows it. Both branches are needed
        // because holders are recycled between posts in different states.
        if(publisherList.getPublisherState().equals("0")){
            viewHolder.mDelete.setVisibility(View.GONE);
        }else {
            viewHolder.mDelete.setVisibility(View.VISIBLE);
        }
        // The post leaves mList and the screen only after the server answers with success.
        viewHolder.mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               String publisherId = publisherList.getPublisherId();

                // 1 is the deleteType sent for posts; MyNewsAdapter sends 2 for news items.
                requestDelete(publisherId,1,position);
            }
        });
        // Reads id and type from mList at click time, at the position captured when the row was
        // bound.
        viewHolder.mSeeDec.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("publisherId", mList.get(position).getPublisherId());
            bundle.putString("publisherType", mList.get(position).getPublisherTeyp());
            MyApplication.openActivity(context, PublisherDetailsActivity.class, bundle);
        });
        // A new picture adapter is set on each bind, so the grid always reflects this post's
        // picture list.
        PublisherPictureAdapter publisherPictureAdapter = new PublisherPictureAdapter(context,publisherList.getPublisherPicture());
        viewHolder.myGridView.setAdapter(publisherPictureAdapter);
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * Resolves each child view once per holder so that rebinding only sets values and listeners.
     */
    class MyPublisherViewHolder extends RecyclerView.ViewHolder {
        ImageView publisherIcon;
        TextView publisherName;
        TextView publisherType;
        TextView publisherContent;
        MyGridView myGridView;
        TextView publisherTime;
        TextView mSeeDec;
        TextView publisherAddress;
        TextView totalBrowsing;
        TextView totalZan;
        TextView isTop;
        ImageView mDelete;
        public MyPublisherViewHolder(View itemView) {
            super(itemView);
            publisherIcon = (ImageView) itemView.findViewById(R.id.iv_publisher_icon);
            publisherName = (TextView) itemView.findViewById(R.id.text_publisher_name);
            isTop = (TextView) itemView.findViewById(R.id.text_publisher_is_top);
            publisherType = (TextView) itemView.findViewById(R.id.text_publisher_type);
            mDelete = (ImageView) itemView.findViewById(R.id.iv_publisher_delete);
            publisherContent = (TextView) itemView.findViewById(R.id.text_publisher_content);
            myGridView = (MyGridView) itemView.findViewById(R.id.grid_publisher_picture);
            publisherTime = (TextView) itemView.findViewById(R.id.text_publisher_time);
            mSeeDec = (TextView) itemView.findViewById(R.id.text_publisher_dec);
            publisherAddress = (TextView) itemView.findViewById(R.id.text_publisher_address);
            totalBrowsing = (TextView) itemView.findViewById(R.id.text_publisher_totalBrowsing);
            totalZan = (TextView) itemView.findViewById(R.id.text_publisher_zan);

        }
    }
    /**
     * Posts the delete command and updates the list only after the reply. A reply with result "1"
     * shows the server's note and keeps the post; any other result removes it at position.
     */
    private void requestDelete(String deleteId, int type, final int position) {
        Map<String, String> params = new HashMap<>();
        // Every value is embedded as a quoted string, so type 1 is sent as "deleteType":"1".
        String json = "{\"cmd\":\"mineNeedDelete\",\"deleteId\":\""+deleteId+"\",\"uid\":\""+uid+"\",\"deleteType\":\""+type+"\"}";
        params.put("json", json);
        Log.i("ssss", "onResponse: " + json);

        OkHttpUtils
                .post()
                .url(Constant.THE_SERVER_URL)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Transport errors only show the exception text; the post stays in the
                        // list.
                        ToastUtils.makeText(context, e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("ssss", "onResponse: " + response);
                        Gson gson = new Gson();
                        UserInfo userInfo = gson.fromJson(response, UserInfo.class);
                        // For example, a result of "0" with four posts and position 3 removes the
                        // last post, leaving three.
                        if (userInfo.getResult().equals("1")) {
                            ToastUtils.makeText(context, userInfo.getResultNote());
                        } else {
                            ToastUtils.makeText(context, "帖子删除成功！");
                            mList.remove(position);
                            // Rebinds all rows, so the positions captured by the listeners match
                            // the list after the removal.
                            notifyDataSetChanged();

                        }
                    }
                });
    }

}

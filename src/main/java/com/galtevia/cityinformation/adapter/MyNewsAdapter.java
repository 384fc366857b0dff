/*
 * Lists the current user's own news items and lets the user delete them through the server. Rows
 * are bound from the Mineinformation.InformationList list passed in; the adapter shares that list
 * with its owner and changes it when a delete succeeds. Tapping a row opens NewsDetailsActivity
 * with the item's id. Tapping the delete icon calls requestDelete with deleteType 2 and the bound
 * position. requestDelete posts a JSON command carrying the stored uid to Constant.THE_SERVER_URL
 * and, on a reply that is not a failure, removes the row and redraws the whole list.
 */
package com.galtevia.cityinformation.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.galtevia.cityinformation.R;
import com.galtevia.cityinformation.activity.MyApplication;
import com.galtevia.cityinformation.activity.NewsDetailsActivity;
import com.galtevia.cityinformation.model.Constant;
import com.galtevia.cityinformation.model.Mineinformation;
import com.galtevia.cityinformation.model.UserInfo;
import com.galtevia.cityinformation.okhttp.OkHttpUtils;
import com.galtevia.cityinformation.okhttp.budiler.StringCallback;
import com.galtevia.cityinformation.uitls.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 我的资讯
 */

public class MyNewsAdapter extends RecyclerView.Adapter<MyNewsAdapter.MyNewsViewHolder> {
    private Context context;
    /**
     * Shared with the owner and shortened in place by requestDelete; a null list counts as zero
     * rows.
     */
    private List<Mineinformation.InformationList> mList;
    /**
     * User id placed in every delete command; it is set once in the constructor.
     */
    private String uid;

    public MyNewsAdapter(Context context, List<Mineinformation.InformationList> list,String uid) {
        this.context = context;
        mList = list;
        this.uid=uid;
    }

    @Override
    public MyNewsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against the parent without attaching, so the item root keeps its XML layout
        // params, and RecyclerView attaches the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_new_list_information, parent, false);
        MyNewsViewHolder viewHolder = new MyNewsViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MyNewsViewHolder viewHolder, final int position) {
        final Mineinformation.InformationList informationList = mList.get(position);
        viewHolder.mTitle.setText(informationList.getInformationTitle());
        viewHolder.mSource.setText(informationList.getInformationSource());
        // Read count and time are shown with fixed suffix labels appended.
        viewHolder.mReadNum.setText(informationList.getInformationReadNum() + "阅读");
        viewHolder.mTime.setText(informationList.getInformationTime() + "发布");
        // Always made visible here because NewsListAdapter inflates the same item layout and hides
        // this icon.
        viewHolder.mDelete.setVisibility(View.VISIBLE);
        // The entry leaves mList and the screen only when the server reports success.
        viewHolder.mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String informationID = informationList.getInformationID();

                // 2 is the deleteType sent for news items; MyPublisherAdapter sends 1 for posts.
                requestDelete(informationID,2,position);
            }
        });
        viewHolder.ll_news.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("informationID", mList.get(position).getInformationID());
                MyApplication.openActivity(context, NewsDetailsActivity.class, bundle);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    class MyNewsViewHolder extends RecyclerView.ViewHolder {
        TextView mTitle;
        TextView mSource;
        TextView mReadNum;
        TextView mTime;
        ImageView mDelete;
        LinearLayout ll_news;
        public MyNewsViewHolder(View itemView) {
            super(itemView);
            mTitle = (TextView) itemView.findViewById(R.id.text_news_information_title);
            mSource = (TextView) itemView.findViewById(R.id.text_news_information_source);
            mReadNum = (TextView) itemView.findViewById(R.id.text_news_information_read_num);
            mTime = (TextView) itemView.findViewById(R.id.text_news_information_time);
            mDelete = (ImageView) itemView.findViewById(R.id.iv_news_information_delete);
            ll_news= (LinearLayout) itemView.findViewById(R.id.ll_news);
        }
    }
    /**
     * Sends a single form field named "json" and acts on the parsed reply. Failures leave the list
     * unchanged, and only a non-failure reply removes the entry at position.
     */
    private void requestDelete(String deleteId, int type, final int position) {
        Map<String, String> params = new HashMap<>();
        // Builds the command as literal text with every value quoted as a string; for example,
        // type 2 becomes "deleteType":"2".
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
                        // On a transport or network error, only the exception message is shown and
                        // the list keeps the entry.
                        ToastUtils.makeText(context, e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("ssss", "onResponse: " + response);
                        Gson gson = new Gson();
                        // The reply is parsed into UserInfo only to read its result and resultNote
                        // fields.
                        UserInfo userInfo = gson.fromJson(response, UserInfo.class);
                        // A result of "1" means refusal and shows the server's note; any other
                        // result counts as success. For example, a result of "0" with three items
                        // and position 1 removes the middle item, and the former third item moves
                        // to index 1.
                        if (userInfo.getResult().equals("1")) {
                            ToastUtils.makeText(context, userInfo.getResultNote());
                        } else {
                            ToastUtils.makeText(context, "资讯删除成功！");
                            mList.remove(position);
                            // Rebinds every row, which also gives the click listeners fresh
                            // positions after the removal shifts the indexes.
                            notifyDataSetChanged();

                        }
                    }
                });
    }
}

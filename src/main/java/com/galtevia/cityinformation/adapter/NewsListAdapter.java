/*
 * Displays a read-only news list from NewsBean.InformationList entries, filling each row's title,
 * source, read count and time. It inflates the same item layout as MyNewsAdapter but always hides
 * that layout's delete icon and sets no click listeners.
 */
package com.galtevia.cityinformation.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtevia.cityinformation.R;
import com.galtevia.cityinformation.model.NewsBean;

import java.util.List;

public class NewsListAdapter extends RecyclerView.Adapter<NewsListAdapter.NewsListViewHolder>{
    private Context context;
    /**
     * Must be non-null: getItemCount calls size() on it directly, with no null check.
     */
    private List<NewsBean.InformationList> mList;

    public NewsListAdapter(Context context, List<NewsBean.InformationList> list) {
        this.context = context;
        mList = list;
    }

    @Override
    public NewsListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_new_list_information, parent, false);
        NewsListViewHolder viewHolder = new NewsListViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(NewsListViewHolder viewHolder, int position) {
        final NewsBean.InformationList informationList = mList.get(position);
        viewHolder.mTitle.setText(informationList.getInformationTitle());
        viewHolder.mSource.setText(informationList.getInformationSource());
        // Read count and time each get a fixed suffix label appended.
        viewHolder.mReadNum.setText(informationList.getInformationReadNum()+"阅读");
        viewHolder.mTime.setText(informationList.getInformationTime()+"发布");
        // Hidden on every bind because the shared layout carries the delete icon that
        // MyNewsAdapter shows and wires to deletion.
        viewHolder.mDelete.setVisibility(View.GONE);

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
    /**
     * Resolves the row's child views once per holder for reuse on each bind.
     */
    public static class  NewsListViewHolder extends RecyclerView.ViewHolder{
        TextView mTitle;
        TextView mSource;
        TextView mReadNum;
        TextView mTime;
        ImageView mDelete;
        public NewsListViewHolder(View itemView) {
            super(itemView);
            mTitle= (TextView) itemView.findViewById(R.id.text_news_information_title);
            mSource= (TextView) itemView.findViewById(R.id.text_news_information_source);
            mReadNum= (TextView) itemView.findViewById(R.id.text_news_information_read_num);
            mTime= (TextView) itemView.findViewById(R.id.text_news_information_time);
            mDelete= (ImageView) itemView.findViewById(R.id.iv_news_information_delete);
        }
    }
}

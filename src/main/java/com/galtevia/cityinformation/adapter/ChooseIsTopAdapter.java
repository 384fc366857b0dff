package com.galtevia.cityinformation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galtevia.cityinformation.R;
import com.galtevia.cityinformation.model.TopMoney;

import java.util.List;

/**
 * 类功能:选择置顶方式列表的适配器，每项显示置顶时长和费用
 */
public class ChooseIsTopAdapter extends BaseAdapter {
    private Context context;
    private List<TopMoney.TopList> mList;

    public ChooseIsTopAdapter(Context context, List<TopMoney.TopList> mList) {
        this.context = context;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_choose_dialog, parent, false);
        }
        TopMoney.TopList top = mList.get(position);
        ((TextView) convertView).setText("置顶" + top.getTopTime() + "    ￥" + top.getTopMoney());
        return convertView;
    }
}

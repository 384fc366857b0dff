package com.galtevia.cityinformation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galtevia.cityinformation.R;
import com.galtevia.cityinformation.model.HomeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 类功能:FlowTagLayout的标签适配器，每项显示为一个可选中的标签
 */
public class FlowTagAdapter<T> extends BaseAdapter {
    private Context mContext;
    /**
     * CityRingActivity declares FlowTagAdapter<String> but fills it with HomeBean.InformationMenu
     * items, so the list does not take T.
     */
    private List<HomeBean.InformationMenu> mDataList = new ArrayList<>();

    public FlowTagAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_flow_tag, parent, false);
        }
        ((TextView) convertView).setText(mDataList.get(position).getInformationMenuName());
        return convertView;
    }

    /**
     * 清空原有标签后添加新标签
     */
    public void onlyAddAll(List<HomeBean.InformationMenu> datas) {
        mDataList.clear();
        mDataList.addAll(datas);
        notifyDataSetChanged();
    }
}

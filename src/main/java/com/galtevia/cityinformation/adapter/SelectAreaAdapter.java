package com.galtevia.cityinformation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galtevia.cityinformation.R;
import com.galtevia.cityinformation.model.CityInfoBean;

import java.util.List;

/**
 * 类功能:区县选择列表的适配器
 */
public class SelectAreaAdapter extends BaseAdapter {
    private Context context;
    private List<? extends CityInfoBean.ProvinceList.CityList.TownList> mList;

    public SelectAreaAdapter(Context context, List<? extends CityInfoBean.ProvinceList.CityList.TownList> mList) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_select_city, parent, false);
        }
        ((TextView) convertView).setText(mList.get(position).getTown());
        return convertView;
    }
}

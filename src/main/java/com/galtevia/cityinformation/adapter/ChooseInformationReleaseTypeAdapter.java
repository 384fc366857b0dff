package com.galtevia.cityinformation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galtevia.cityinformation.R;
import com.galtevia.cityinformation.model.HomeBean;

import java.util.List;

/**
 * 类功能:选择发布栏目(二级分类)列表的适配器
 */
public class ChooseInformationReleaseTypeAdapter extends BaseAdapter {
    private Context context;
    private List<HomeBean.ClassifyList.FirstClassifyList> firstClassifyList;

    public ChooseInformationReleaseTypeAdapter(Context context, List<HomeBean.ClassifyList.FirstClassifyList> firstClassifyList) {
        this.context = context;
        this.firstClassifyList = firstClassifyList;
    }

    @Override
    public int getCount() {
        return firstClassifyList == null ? 0 : firstClassifyList.size();
    }

    @Override
    public Object getItem(int position) {
        return firstClassifyList.get(position);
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
        ((TextView) convertView).setText(firstClassifyList.get(position).getSecondClassifyTitle());
        return convertView;
    }
}

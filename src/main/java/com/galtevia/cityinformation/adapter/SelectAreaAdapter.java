/*
 * Shows each town's name in an item_select_city row through TextListAdapter; the wildcard
 * parameter lets the constructor accept a list of any TownList subtype.
 */
package com.galtevia.cityinformation.adapter;

import android.content.Context;

import com.galtevia.cityinformation.R;
import com.galtevia.cityinformation.model.CityInfoBean;

import java.util.List;

/**
 * 类功能:区县选择列表的适配器
 */
public class SelectAreaAdapter extends TextListAdapter<CityInfoBean.ProvinceList.CityList.TownList> {
    public SelectAreaAdapter(Context context, List<? extends CityInfoBean.ProvinceList.CityList.TownList> mList) {
        super(context, mList, R.layout.item_select_city);
    }

    @Override
    protected String getText(CityInfoBean.ProvinceList.CityList.TownList item) {
        return item.getTown();
    }
}

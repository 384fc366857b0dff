/*
 * Shows each city's name in an item_select_city row through TextListAdapter; the wildcard
 * parameter lets the constructor take lists of any CityList subtype.
 */
package com.galtevia.cityinformation.adapter;

import android.content.Context;

import com.galtevia.cityinformation.R;
import com.galtevia.cityinformation.model.CityInfoBean;

import java.util.List;

/**
 * 类功能:城市选择列表的适配器
 */
public class SelectCityAdapter extends TextListAdapter<CityInfoBean.ProvinceList.CityList> {
    public SelectCityAdapter(Context context, List<? extends CityInfoBean.ProvinceList.CityList> mList) {
        super(context, mList, R.layout.item_select_city);
    }

    @Override
    protected String getText(CityInfoBean.ProvinceList.CityList item) {
        return item.getCity();
    }
}

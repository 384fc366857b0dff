/*
 * Supplies FlowTagLayout with menu tags built from item_flow_tag views, each labelled with its
 * informationMenuName through TextListAdapter's getText. The public constructor starts from an
 * empty list that is handed to the TextListAdapter constructor, and onlyAddAll replaces that
 * list's contents in place before redrawing.
 */
package com.galtevia.cityinformation.adapter;

import android.content.Context;

import com.galtevia.cityinformation.R;
import com.galtevia.cityinformation.model.HomeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 类功能:FlowTagLayout的标签适配器，每项显示为一个可选中的标签
 * (CityRingActivity declares FlowTagAdapter<String> but fills it with HomeBean.InformationMenu
 * items, so the items do not take T.)
 */
public class FlowTagAdapter<T> extends TextListAdapter<HomeBean.InformationMenu> {
    /**
     * The same list object passed to the TextListAdapter constructor; onlyAddAll changes it in
     * place instead of assigning a new list.
     */
    private List<HomeBean.InformationMenu> mDataList;

    public FlowTagAdapter(Context context) {
        this(context, new ArrayList<>());
    }

    private FlowTagAdapter(Context context, List<HomeBean.InformationMenu> dataList) {
        super(context, dataList, R.layout.item_flow_tag);
        mDataList = dataList;
    }

    @Override
    protected String getText(HomeBean.InformationMenu item) {
        return item.getInformationMenuName();
    }

    /**
     * 清空原有标签后添加新标签
     */
    public void onlyAddAll(List<HomeBean.InformationMenu> datas) {
        // Clearing first means duplicates only come from datas itself, not from tags that were
        // already there.
        mDataList.clear();
        mDataList.addAll(datas);
        notifyDataSetChanged();
    }
}

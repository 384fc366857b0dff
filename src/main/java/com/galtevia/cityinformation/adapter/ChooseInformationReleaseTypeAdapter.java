/*
 * Binds FirstClassifyList items to item_choose_dialog rows through TextListAdapter, which only
 * asks for a label per item; each row shows the item's second-level category title, not its
 * first-level one.
 */
package com.galtevia.cityinformation.adapter;

import android.content.Context;

import com.galtevia.cityinformation.R;
import com.galtevia.cityinformation.model.HomeBean;

import java.util.List;

/**
 * 类功能:选择发布栏目(二级分类)列表的适配器
 */
public class ChooseInformationReleaseTypeAdapter extends TextListAdapter<HomeBean.ClassifyList.FirstClassifyList> {
    public ChooseInformationReleaseTypeAdapter(Context context, List<HomeBean.ClassifyList.FirstClassifyList> firstClassifyList) {
        super(context, firstClassifyList, R.layout.item_choose_dialog);
    }

    @Override
    protected String getText(HomeBean.ClassifyList.FirstClassifyList item) {
        return item.getSecondClassifyTitle();
    }
}

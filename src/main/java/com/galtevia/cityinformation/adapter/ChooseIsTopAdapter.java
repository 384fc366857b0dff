/*
 * Lists top-placement options in item_choose_dialog rows; getText joins duration and price, so
 * topTime "7" and topMoney "5" give "置顶7    ￥5".
 */
package com.galtevia.cityinformation.adapter;

import android.content.Context;

import com.galtevia.cityinformation.R;
import com.galtevia.cityinformation.model.TopMoney;

import java.util.List;

/**
 * 类功能:选择置顶方式列表的适配器，每项显示置顶时长和费用
 */
public class ChooseIsTopAdapter extends TextListAdapter<TopMoney.TopList> {
    public ChooseIsTopAdapter(Context context, List<TopMoney.TopList> mList) {
        super(context, mList, R.layout.item_choose_dialog);
    }

    @Override
    protected String getText(TopMoney.TopList item) {
        return "置顶" + item.getTopTime() + "    ￥" + item.getTopMoney();
    }
}

/*
 * Shows the information categories held in Constant.mClassifyList as a grid, from which the user
 * starts a new post. Tapping a category opens a dialog that lists its subcategories. Picking one
 * opens ReleaseInformationActivity with the subcategory title, the subcategory id and the parent
 * category id. A separate row opens BusinessSettledActivity.
 */
package com.galtevia.cityinformation.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galtevia.cityinformation.R;
import com.galtevia.cityinformation.activity.BusinessSettledActivity;
import com.galtevia.cityinformation.activity.MyApplication;
import com.galtevia.cityinformation.activity.ReleaseInformationActivity;
import com.galtevia.cityinformation.adapter.InformationAdapter;
import com.galtevia.cityinformation.dialog.ChooseInformationReleaseTypeDialog;
import com.galtevia.cityinformation.model.Constant;
import com.galtevia.cityinformation.model.HomeBean;
import com.galtevia.cityinformation.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class ReleaseFragment extends BaseFragment implements View.OnClickListener {
    private View view;
    private MyGridView mInformationType;
    private InformationAdapter mInformationAdapter;
    /**
     * Copy of the shared category list that the grid adapter reads; it is refilled from
     * Constant.mClassifyList each time the view is built.
     */
    private List<HomeBean.ClassifyList> classifyList = new ArrayList<>();
    private ChooseInformationReleaseTypeDialog dialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_release, null);
        // A recreated view fills the grid afresh.
        classifyList.clear();
        // When the shared list is null or empty, the grid stays empty.
        if (Constant.mClassifyList != null && !Constant.mClassifyList.isEmpty()) {
            classifyList.addAll(Constant.mClassifyList);
        }
        initView();
        return view;
    }

    private void initView() {
        mInformationType = (MyGridView) view.findViewById(R.id.grid_release_information_type);
        mInformationAdapter = new InformationAdapter(context, classifyList);
        mInformationType.setAdapter(mInformationAdapter);
        view.findViewById(R.id.linear_business_settled).setOnClickListener(this);
        mInformationType.setOnItemClickListener((parent, view, position, id) -> {
            // A new dialog is built on each tap, listing the first classify list of the category
            // at the tapped position.
            dialog = new ChooseInformationReleaseTypeDialog(context, "请选择发布栏目", "取消", classifyList.get(position).getFirstClassifyList(),
                    temp -> {
                        Bundle bundle = new Bundle();
                        bundle.putString("title", classifyList.get(position).getFirstClassifyList().get(temp).getSecondClassifyTitle());
                        bundle.putString("secondClassifyId", classifyList.get(position).getFirstClassifyList().get(temp).getSecondClassifyId());
                        bundle.putString("firstClassifyId", classifyList.get(position).getFirstClassifyId());
                        MyApplication.openActivity(context, ReleaseInformationActivity.class, bundle);
                    });
            dialog.show();
        });
    }

    @Override
    public void onClick(View v) {
        // Only the business-settled row is registered with this listener.
        switch (v.getId()) {
            case R.id.linear_business_settled:
                MyApplication.openActivity(context, BusinessSettledActivity.class);
                break;
        }
    }

}

/*
 * Inflates the personal menu layout and turns taps on its three entries into activity launches
 * through MyApplication.openActivity. The launches use the context stored by BaseFragment.
 */
package com.galtevia.cityinformation.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galtevia.cityinformation.R;
import com.galtevia.cityinformation.activity.CityRingActivity;
import com.galtevia.cityinformation.activity.MyApplication;
import com.galtevia.cityinformation.activity.MyPublisherActivity;
import com.galtevia.cityinformation.activity.RechargeActivity;

/**
 * 类功能:我的，进入我的帖子、发布同城圈和充值
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the root's XML layout parameters are not resolved
        // against the container.
        View view = inflater.inflate(R.layout.fragment_mine, null);
        view.findViewById(R.id.text_mine_publisher).setOnClickListener(this);
        view.findViewById(R.id.text_mine_city_ring).setOnClickListener(this);
        view.findViewById(R.id.text_mine_recharge).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Each view id maps to one target activity; ids without a case are ignored.
        switch (v.getId()) {
            case R.id.text_mine_publisher:
                // context comes from BaseFragment.onAttach, which runs before onCreateView, so it
                // is set by the time any click arrives.
                MyApplication.openActivity(context, MyPublisherActivity.class);
                break;
            case R.id.text_mine_city_ring:
                MyApplication.openActivity(context, CityRingActivity.class);
                break;
            case R.id.text_mine_recharge:
                MyApplication.openActivity(context, RechargeActivity.class);
                break;
        }
    }
}

/*
 * Lists the cities of one province and, on a tap, opens SelectAreaActivity with that city's towns,
 * passing temp and the province along unchanged. When the area screen returns a pick, this screen
 * forwards that result to its own caller and closes, so the chosen province, city and town reach
 * whatever started it.
 */
package com.galtevia.cityinformation.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.galtevia.cityinformation.R;
import com.galtevia.cityinformation.adapter.SelectCityAdapter;
import com.galtevia.cityinformation.model.CityInfoBean;

import java.io.Serializable;
import java.util.ArrayList;

public class SelectCityActivity extends BaseActivity {
    private ListView select_list;
    /**
     * Read from the "city" extra; each entry carries its own town list, which is handed on to the
     * area screen.
     */
    private ArrayList<? extends CityInfoBean.ProvinceList.CityList> mList;
    private SelectCityAdapter mAdapter;
    private int temp;
    private String province;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_province_ciry_area_store);
        mList = (ArrayList<CityInfoBean.ProvinceList.CityList>) getIntent().getSerializableExtra("city");
        temp = getIntent().getIntExtra("temp", 0);
        province = getIntent().getStringExtra("province");
        hideBack(2);
        setTitleText("城市选择");//设置标题
        initView();
    }

    private void initView() {
        hideBack(1);
        ImageView Iv_base_back = (ImageView) findViewById(R.id.Iv_base_back);
        Iv_base_back.setVisibility(View.VISIBLE);
        Iv_base_back.setOnClickListener(v -> finish());
        select_list = (ListView) findViewById(R.id.select_list);
        mAdapter = new SelectCityAdapter(context, mList);
        select_list.setAdapter(mAdapter);
        // Request code 1021 lets onActivityResult pick out the area screen's result. The town list
        // is cast to Serializable so it can travel in the bundle.
        select_list.setOnItemClickListener((parent, view, position, id) -> {
            Bundle bundle = new Bundle();
            bundle.putInt("temp", temp);
            bundle.putString("province", province);
            bundle.putString("city", mList.get(position).getCity());
            bundle.putSerializable("area", (Serializable) mList.get(position).getTownList());
            MyApplication.openActivityForResult(SelectCityActivity.this, SelectAreaActivity.class, bundle, 1021);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result comes back only when the area screen was opened with temp 1; otherwise that
        // screen saves the pick and starts MainActivity itself.
        if (requestCode == 1021 && resultCode == Activity.RESULT_OK) {
            String name = data.getStringExtra("resultTitle");
            String city = data.getStringExtra("city");
            String area = data.getStringExtra("area");
            // An empty area leaves this screen open and returns nothing to the caller.
            if (!TextUtils.isEmpty(area)) {
                Intent intent = new Intent();
                intent.putExtra("resultTitle", name);
                intent.putExtra("city", city);
                intent.putExtra("area", area);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }
    }
}

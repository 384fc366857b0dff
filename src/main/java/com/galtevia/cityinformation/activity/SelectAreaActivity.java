/*
 * Lists the towns of one city, passed in the intent, and handles the user's pick in one of two
 * ways chosen by the temp extra. With temp 1 it returns the province, city and town to the
 * activity that opened it; otherwise it saves them to preferences, calls
 * AppManager.finishAllActivity and opens MainActivity.
 */
package com.galtevia.cityinformation.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.galtevia.cityinformation.R;
import com.galtevia.cityinformation.adapter.SelectAreaAdapter;
import com.galtevia.cityinformation.model.CityInfoBean;
import com.galtevia.cityinformation.uitls.AppManager;
import com.galtevia.cityinformation.uitls.SPUtil;

import java.util.ArrayList;

public class SelectAreaActivity extends BaseActivity {
    private ListView select_list;
    /**
     * Read from the "area" extra; the same list backs the adapter and the click handler, so a
     * position indexes both alike.
     */
    private ArrayList<? extends CityInfoBean.ProvinceList.CityList.TownList> mList;
    private SelectAreaAdapter mAdapter;
    private int temp;
    private String province;
    private String city;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_province_ciry_area_store);
        mList = (ArrayList<CityInfoBean.ProvinceList.CityList.TownList>) getIntent().getSerializableExtra("area");
        // temp defaults to 0, so a caller that omits it gets the save-and-restart path.
        temp = getIntent().getIntExtra("temp", 0);
        province = getIntent().getStringExtra("province");
        city = getIntent().getStringExtra("city");

        hideBack(2);
        setTitleText("区县选择");//设置标题
        initView();
    }

    private void initView() {
        hideBack(1);
        ImageView Iv_base_back = (ImageView) findViewById(R.id.Iv_base_back);
        Iv_base_back.setVisibility(View.VISIBLE);
        Iv_base_back.setOnClickListener(v -> finish());

        select_list = (ListView) findViewById(R.id.select_list);
        mAdapter = new SelectAreaAdapter(context, mList);
        select_list.setAdapter(mAdapter);
        select_list.setOnItemClickListener((parent, view, position, id) -> {
            if (temp == 1) {
                Intent intent = new Intent();
                // resultTitle joins the three names with single spaces: province P, city C and
                // town T give "P C T".
                intent.putExtra("resultTitle", province + " " + city + " " + mList.get(position).getTown());
                intent.putExtra("city", city);
                intent.putExtra("area", mList.get(position).getTown());
                setResult(Activity.RESULT_OK, intent);
                finish();
            } else {
                // These keys are the ones SearchListActivity reads for area and city when it
                // builds its query.
                SPUtil.putString(context, "area", mList.get(position).getTown());
                SPUtil.putString(context, "city", city);
                SPUtil.putString(context, "province", province);
                AppManager.finishAllActivity();
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
            }
        });

    }

}

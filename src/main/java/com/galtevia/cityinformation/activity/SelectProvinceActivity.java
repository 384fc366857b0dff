/*
 * First step of a region picker. getdata loads the whole province, city and town tree with one
 * "getCityInfo" request and keeps the provinces in mList and their names in mNames for the list.
 * Tapping a province starts SelectCityActivity for a result, passing the province name, its city
 * list and the incoming temp value. When that step returns OK with a non-empty area, the result
 * title, city and area are copied into this screen's own result and it finishes, so the caller
 * gets the whole choice at once.
 */
package com.galtevia.cityinformation.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galtevia.cityinformation.R;
import com.galtevia.cityinformation.model.CityInfoBean;
import com.galtevia.cityinformation.model.Constant;
import com.galtevia.cityinformation.okhttp.OkHttpUtils;
import com.galtevia.cityinformation.okhttp.budiler.StringCallback;
import com.galtevia.cityinformation.uitls.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 类功能:省份选择，选择省份后进入城市选择，并转交其返回结果（temp 1 为返回结果模式）
 */
public class SelectProvinceActivity extends BaseActivity {
    private ListView select_list;
    /**
     * mList and mNames are parallel: row i shows mNames[i] and a tap reads mList[i], so both must
     * be appended together.
     */
    private List<CityInfoBean.ProvinceList> mList = new ArrayList<>();
    private List<String> mNames = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;
    /**
     * Read from the intent with default 0 and only passed on to the city step.
     */
    private int temp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_province_ciry_area_store);
        temp = getIntent().getIntExtra("temp", 0);
        hideBack(1);
        setTitleText("省份选择");
        select_list = (ListView) findViewById(R.id.select_list);
        // The adapter holds mNames itself, so adding names and calling notifyDataSetChanged is
        // enough to refresh the list.
        mAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, mNames);
        select_list.setAdapter(mAdapter);
        select_list.setOnItemClickListener((parent, view, position, id) -> {
            Bundle bundle = new Bundle();
            bundle.putInt("temp", temp);
            bundle.putString("province", mList.get(position).getProvince());
            // Gson builds lists as ArrayList, which is Serializable, so this cast holds for data
            // loaded by getdata.
            bundle.putSerializable("city", (Serializable) mList.get(position).getCityList());
            // Request code 1020 is what onActivityResult matches to recognise the city step's
            // reply.
            MyApplication.openActivityForResult(SelectProvinceActivity.this, SelectCityActivity.class, bundle, 1020);
        });
        getdata();
    }

    private void getdata() {
        Map<String, String> params = new HashMap<>();
        params.put("json", "{\"cmd\":\"getCityInfo\"}");
        dialog1.show();
        OkHttpUtils.post().url(Constant.THE_SERVER_URL)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.makeText(context, e.getMessage());
                        dialog1.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        dialog1.dismiss();
                        try {
                            JSONObject object = new JSONObject(response);
                            if (object.getString("result").equals("0")) {
                                // A TypeToken is needed because List<ProvinceList> loses its
                                // element type at runtime; without it Gson could not build
                                // ProvinceList objects.
                                List<CityInfoBean.ProvinceList> provinceLists = new Gson().fromJson(object.getString("provinceList"), new TypeToken<List<CityInfoBean.ProvinceList>>() {
                                }.getType());
                                // New provinces are appended, not swapped in, so the lists only
                                // hold the server's order if getdata runs once.
                                mList.addAll(provinceLists);
                                for (CityInfoBean.ProvinceList provinceList : provinceLists) {
                                    mNames.add(provinceList.getProvince());
                                }
                                mAdapter.notifyDataSetChanged();
                            } else {
                                ToastUtils.makeText(context, object.getString("resultNote"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 与城市选择相同：带非空区域的结果原样转交给打开本页的页面
        if (requestCode == 1020 && resultCode == Activity.RESULT_OK) {
            String area = data.getStringExtra("area");
            // An OK reply with an empty area leaves this screen open, so the user can pick another
            // province.
            if (!TextUtils.isEmpty(area)) {
                Intent intent = new Intent();
                intent.putExtra("resultTitle", data.getStringExtra("resultTitle"));
                intent.putExtra("city", data.getStringExtra("city"));
                intent.putExtra("area", area);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }
    }
}

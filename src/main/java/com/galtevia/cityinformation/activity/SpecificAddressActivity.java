/*
 * Shows the longitude and latitude passed as double extras on two lines of text; a missing extra
 * falls back to 0 and is displayed as 0.0.
 */
package com.galtevia.cityinformation.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.galtevia.cityinformation.R;

/**
 * 类功能:具体位置，显示传入的经纬度（地图不在此重建）
 */
public class SpecificAddressActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_specific_address);
        hideBack(1);
        setTitleText("具体位置");
        TextView mAddress = (TextView) findViewById(R.id.text_specific_address);
        mAddress.setText("经度：" + getIntent().getDoubleExtra("longitude", 0) + "\n纬度：" + getIntent().getDoubleExtra("latitude", 0));
    }
}

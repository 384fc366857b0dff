/*
 * Shows a titled screen whose whole body is one RefusePublisherFragment, added to
 * my_publisher_content when the activity is created.
 */
package com.galtevia.cityinformation.activity;

import android.os.Bundle;

import com.galtevia.cityinformation.R;
import com.galtevia.cityinformation.fragment.RefusePublisherFragment;

/**
 * 类功能:我的帖子，显示未通过审核的帖子
 */
public class MyPublisherActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_publisher);
        hideBack(1);
        setTitleText("我的帖子");
        getSupportFragmentManager().beginTransaction().add(R.id.my_publisher_content, new RefusePublisherFragment()).commit();
    }
}

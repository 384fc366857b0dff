/*
 * Hosts four bottom tabs, each paired by index with one fragment in fragments and one TextView in
 * mTextView. setCurrent hides the current fragment, adds the chosen one to the content container
 * the first time and only shows it later, so each fragment keeps its state across tab switches. It
 * then marks the chosen tab selected and red and resets the others. The starting tab is read from
 * the launching intent.
 */
package com.galtevia.cityinformation.activity;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.TextView;

import com.galtevia.cityinformation.R;
import com.galtevia.cityinformation.fragment.HomeFragment;
import com.galtevia.cityinformation.fragment.MineFragment;
import com.galtevia.cityinformation.fragment.ReleaseFragment;
import com.galtevia.cityinformation.fragment.StoreFragment;

/**
 * 类功能:主页面，底部 首页 / 好店 / 发布 / 我的 四个标签切换碎片
 */
public class MainActivity extends BaseActivity implements HomeFragment.CallBackValue {
    private TextView[] mTextView;
    private Fragment[] fragments;
    /**
     * 从未添加的占位碎片，第一次切换时有可隐藏的对象
     */
    private Fragment currentFragment = new Fragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Index order must match the TextViews below: 0 home, 1 store, 2 release, 3 mine.
        fragments = new Fragment[]{new HomeFragment(), new StoreFragment(), new ReleaseFragment(), new MineFragment()};
        mTextView = new TextView[4];
        mTextView[0] = (TextView) findViewById(R.id.text_main_home);
        mTextView[1] = (TextView) findViewById(R.id.text_main_store);
        mTextView[2] = (TextView) findViewById(R.id.text_main_release);
        mTextView[3] = (TextView) findViewById(R.id.text_main_mine);
        for (int i = 0; i < mTextView.length; i++) {
            // A final copy of i is captured by the lambda so each tab calls setCurrent with its
            // own index.
            final int position = i;
            mTextView[i].setOnClickListener(v -> setCurrent(position));
        }
        // 详情页的"发布"带 ReleaseDecToRelease = 2，直接打开发布标签
        setCurrent(getIntent().getIntExtra("ReleaseDecToRelease", 0) == 2 ? 2 : 0);
    }

    /**
     * 碎片切换的方法
     */
    private void setCurrent(int position) {
        Fragment fragment = fragments[position];
        // Tapping the tab that is already current skips the transaction but still reruns the color
        // loop below.
        if (currentFragment != fragment) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.hide(currentFragment);
            currentFragment = fragment;
            // A fragment that is already added is only shown, because adding it a second time
            // throws IllegalStateException.
            if (!fragment.isAdded()) {
                transaction.add(R.id.main_layout_content, fragment).show(fragment).commit();
            } else {
                transaction.show(fragment).commit();
            }
        }
        // Both color lists are fetched on every call; the chosen tab gets text_fraction_red and
        // every other tab text_color_main.
        ColorStateList csl1 = getResources().getColorStateList(R.color.text_color_main);
        ColorStateList csl2 = getResources().getColorStateList(R.color.text_fraction_red);
        for (int i = 0; i < mTextView.length; i++) {
            mTextView[i].setSelected(i == position);
            mTextView[i].setTextColor(i == position ? csl2 : csl1);
        }
    }

    /**
     * Required by HomeFragment.CallBackValue; the empty body means HomeFragment's callback has no
     * effect in this activity.
     */
    @Override
    public void SendMessageValue() {
    }
}

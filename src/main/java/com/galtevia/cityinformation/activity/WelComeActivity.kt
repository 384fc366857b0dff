/*
 * Entry screen that shows a four-page guide on first launch, or skips it once the guide has been
 * finished. The check reads the isFirst flag that WelComeFragment's enter button writes. When the
 * flag is set, an empty saved uid leads to LoginActivity and any other uid to MainActivity.
 * Otherwise init builds one WelComeFragment per page, passes each its index as type, and binds the
 * pager to the indicator.
 */
package com.galtevia.cityinformation.activity

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.text.TextUtils

import com.galtevia.cityinformation.R
import com.galtevia.cityinformation.adapter.MyFragmentPagerAdapter
import com.galtevia.cityinformation.fragment.WelComeFragment
import com.galtevia.cityinformation.indicator.IndicatorView
import com.galtevia.cityinformation.uitls.SPUtil
import com.galtevia.cityinformation.uitls.StatusBarUtil

class WelComeActivity:BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 点过立即进入(isFirst)后不再显示引导页：有uid进主页面，否则去登录
        if (SPUtil.getBoolean(this, "isFirst")) {
            MyApplication.openActivity(this, if (TextUtils.isEmpty(SPUtil.getString(this, "uid"))) LoginActivity::class.java else MainActivity::class.java)
            finish()
            // Returning here keeps setContentView and init from running on an activity that is
            // already finishing.
            return
        }
        setContentView(R.layout.activity_welcome)
        StatusBarUtil.transparentStatusBar(this);
        init()
    }

    private fun init() {
        val mData = ArrayList<Fragment>()
        // The range 0..3 is inclusive, so there are four pages, and type 3 is the page with the
        // enter button.
        for (i in 0..3) {
            val welcomeFragment = WelComeFragment()
            val bundle = Bundle()
            bundle.putInt("type", i)
            welcomeFragment.arguments= bundle
            mData.add(welcomeFragment)
        }
        val adapter = MyFragmentPagerAdapter(supportFragmentManager, mData)
        val viewpager = findViewById<ViewPager>(R.id.viewpager)
        viewpager.adapter = adapter
        // The indicator is given the same ViewPager found again by id, so it must be attached
        // after the adapter is set.
        findViewById<IndicatorView>(R.id.id_indicator).setViewPager(findViewById<ViewPager>(R.id.viewpager))
    }

}

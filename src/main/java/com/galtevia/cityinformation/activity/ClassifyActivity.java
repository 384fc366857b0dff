/*
 * Lists published entries for one first-level classify passed in the Intent. A tab row offers
 * "all" plus each second-level classify. A tab change, pull-to-refresh or load-more each posts a
 * JSON request for one page and appends the reply's publisherList to mList, which ReleaseAdapter
 * shows. The listeners and getdata share nowPage, totalPage, secondClassifyId and lastRequest.
 * onCreate reads the extras and the stored area and city before initView, then loads page 1 of the
 * "all" tab.
 */
package com.galtevia.cityinformation.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xrecyclerview.XRecyclerView;
import com.google.gson.Gson;
import com.galtevia.cityinformation.R;
import com.galtevia.cityinformation.adapter.ReleaseAdapter;
import com.galtevia.cityinformation.model.Constant;
import com.galtevia.cityinformation.model.HomeBean;
import com.galtevia.cityinformation.model.MianReleaseBean;
import com.galtevia.cityinformation.okhttp.OkHttpUtils;
import com.galtevia.cityinformation.okhttp.budiler.StringCallback;
import com.galtevia.cityinformation.uitls.SPUtil;
import com.galtevia.cityinformation.uitls.ShareUtil;
import com.galtevia.cityinformation.uitls.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class ClassifyActivity extends BaseActivity {
    private XRecyclerView xRecyclerView;
    private ReleaseAdapter mAdapter;
    private List<MianReleaseBean.PublisherList> mList;
    private String firstClassifyTitle;
    private String firstClassifyId;
    /**
     * Must be non-null, because initView builds one tab per element.
     */
    private ArrayList<? extends HomeBean.ClassifyList.FirstClassifyList> firstClassifyList;
    private TabLayout tabLayout;
    /**
     * An empty id means the "all" tab.
     */
    private String secondClassifyId="";
    private String area = "";
    private String city = "";
    private int nowPage = 1;
    /**
     * Starts at 1, so a load-more before the first reply moves nowPage to 2, which exceeds 1 and
     * stops at no-more.
     */
    private int totalPage = 1;
    /** Counts the requests sent, so a reply to an older one is dropped. */
    private int lastRequest;
    private String firstClassifyImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classify);
        firstClassifyTitle = getIntent().getStringExtra("firstClassifyTitle");
        firstClassifyId=getIntent().getStringExtra("firstClassifyId");
        // The cast is unchecked; the extra must hold an ArrayList of FirstClassifyList.
        firstClassifyList = (ArrayList<HomeBean.ClassifyList.FirstClassifyList>) getIntent().getSerializableExtra("firstClassifyList");
        firstClassifyImg=getIntent().getStringExtra("firstClassifyImg");
        area = SPUtil.getString(context, "area");
        city = SPUtil.getString(context, "city");
        mList=new ArrayList<>();
        initView();
        getdata(false);
    }

    private void initView() {
        ImageView Iv_base_back=(ImageView)findViewById(R.id.Iv_base_back);
        Iv_base_back.setOnClickListener(v -> finish());
        TextView tv_base_titleText=(TextView)findViewById(R.id.tv_base_titleText);
        tv_base_titleText.setText(firstClassifyTitle);
        ImageView iv_share = (ImageView) findViewById(R.id.iv_share);
        iv_share.setVisibility(View.VISIBLE);
        iv_share.setOnClickListener(v -> {
            // Shares this classify's id, title and image.
            ShareUtil.INSTANCE.share(this,7,firstClassifyId,firstClassifyTitle,"",firstClassifyImg);
        });

        tabLayout = (TabLayout) findViewById(R.id.classify_tl_top_indicator);
        xRecyclerView = (XRecyclerView) findViewById(R.id.classify_publisher_list);
        xRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new ReleaseAdapter(context, mList);
        xRecyclerView.setAdapter(mAdapter);
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // The list is cleared and redrawn empty before the reply arrives, and
                // refreshComplete runs at once rather than when the data lands.
                nowPage = 1;
                mList.clear();
                getdata(false);
                mAdapter.notifyDataSetChanged();
                xRecyclerView.refreshComplete();
            }

            @Override
            public void onLoadMore() {
                // The page is advanced before the check. For example, with totalPage 3 and nowPage
                // going from 3 to 4, the footer switches to no-more and nothing is requested.
                nowPage++;
                if (totalPage < nowPage) {
                    xRecyclerView.noMoreLoading();
                    return;
                }
                // Runs only while nowPage is still within totalPage; the new page is appended when
                // its reply arrives.
                getdata(false);
                mAdapter.notifyDataSetChanged();
                xRecyclerView.refreshComplete();
            }
        });

        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // Tab 0 shows all entries, the rest one second-level classify each
        for (int i = 0; i < firstClassifyList.size() + 1; i++) {
            if (i == 0) {
                tabLayout.addTab(tabLayout.newTab().setText("全部"), i);
            } else {
                tabLayout.addTab(tabLayout.newTab().setText(firstClassifyList.get(i - 1).getSecondClassifyTitle()), i);
            }
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // A new tab restarts at page 1 with an empty list so its pages don't mix with the
                // old tab's pages.
                nowPage = 1;
                mList.clear();
                if(tab.getPosition()==0){
                    secondClassifyId="";
                }else{
                    secondClassifyId = firstClassifyList.get(tab.getPosition() - 1).getSecondClassifyId();
                }
                getdata(false);
                mAdapter.notifyDataSetChanged();
                // A new tab may page again after the last one reached no-more.
                xRecyclerView.refreshComplete();
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) { }
            @Override
            public void onTabReselected(TabLayout.Tab tab) { }
        });
    }


    private void getdata(boolean isShowDialog) {
        Map<String, String> params = new HashMap<>();
        // Built by string concatenation; nowPage is sent as a quoted string, and an empty
        // secondClassifyId asks for all entries.
        String json = "{\"cmd\":\"getMianReleaseInfo\",\"city\":\"" + city + "\",\"firstClassifyId\":\"" + firstClassifyId + "\"" +
                ",\"secondClassifyId\":\"" + secondClassifyId + "\",\"nowPage\":\"" + nowPage + "\",\"area\":\"" + area + "\"}";
        params.put("json", json);
        Log.i("6666", "onResponse: " + json);
        // Every call in this class passes false, yet both callbacks still dismiss dialog1.
        if (isShowDialog) dialog1.show();
        // The counter rises before it is captured. A page 2 request takes 2, and a tab change then
        // sends 3, so the late reply to 2 is dropped.
        final int request = ++lastRequest;
        OkHttpUtils
                .post()
                .url(Constant.THE_SERVER_URL)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Shows the exception's own message.
                        ToastUtils.makeText(context, e.getMessage());
                        dialog1.dismiss();
                        // A failed load-more page is asked for again on the next pull.
                        if (nowPage > 1) {
                            nowPage--;
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("6666", "onResponse: " + response);
                        // A tab change or refresh has cleared the list since this request was sent.
                        if (request != lastRequest) {
                            return;
                        }
                        Gson gson = new Gson();
                        dialog1.dismiss();
                        MianReleaseBean mianReleaseBean = gson.fromJson(response, MianReleaseBean.class);
                        // Result "1" is a refusal with a note; otherwise totalPage is updated and
                        // the page is appended.
                        if (mianReleaseBean.getResult().equals("1")) {
                            ToastUtils.makeText(context, mianReleaseBean.getResultNote());
                        } else {
                            totalPage = mianReleaseBean.getTotalPage();
                            List<MianReleaseBean.PublisherList> publisherLists = mianReleaseBean.getPublisherList();
                            // Appends rather than replaces; a tab change or refresh is what
                            // empties mList first.
                            mList.addAll(publisherLists);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }


}

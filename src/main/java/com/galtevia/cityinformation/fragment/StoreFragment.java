/*
 * Builds the store screen: a header with an advertisement banner, a scrolling notice line and
 * industry tabs, above a paged, pull-to-refresh store list, plus a search box and a share button.
 * onCreateView reads city, area and coordinates from SPUtil, then getStoredata requests the header
 * data with a getGoodStore command. When that response holds industries, initTabLayoutTitle builds
 * the tabs and makes the first getStoreListdata call; later calls come from refresh, load-more and
 * tab changes. Every store request reads the shared filter fields nowPage and industryId, and each
 * response is appended to mList, which StoreAdapter shows.
 */
package com.galtevia.cityinformation.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;

import com.example.xrecyclerview.XRecyclerView;
import com.google.gson.Gson;
import com.galtevia.cityinformation.R;
import com.galtevia.cityinformation.activity.MyApplication;
import com.galtevia.cityinformation.activity.StoreListActivity;
import com.galtevia.cityinformation.activity.WebDetailsActivity;
import com.galtevia.cityinformation.adapter.StoreAdapter;
import com.galtevia.cityinformation.model.Constant;
import com.galtevia.cityinformation.model.StoreBean;
import com.galtevia.cityinformation.model.StoreListBase;
import com.galtevia.cityinformation.okhttp.OkHttpUtils;
import com.galtevia.cityinformation.okhttp.budiler.StringCallback;
import com.galtevia.cityinformation.uitls.GlideImageLoader;
import com.galtevia.cityinformation.uitls.SPUtil;
import com.galtevia.cityinformation.uitls.ShareUtil;
import com.galtevia.cityinformation.uitls.ToastUtils;
import com.galtevia.cityinformation.view.MarqueeTextView;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class StoreFragment extends BaseFragment implements View.OnClickListener, OnBannerClickListener {
    private View view;
    /**
     * Banner image URLs, rebuilt by initTopViewData.
     */
    private List<String> imag;
    private MarqueeTextView marqueeTv;
    private List<StoreListBase.StoreList> mList;
    private StoreAdapter mAdapter;
    private Banner mSlideshow;
    private TabLayout tabLayout;
    /**
     * Industries from the header response; the tab listener reads the list passed to
     * initTabLayoutTitle, not this one.
     */
    private List<StoreBean.IndustryList> industryList;
    /**
     * Notice items; the marquee click handler indexes this list, which holds the same items in the
     * same order as the marquee titles.
     */
    private List<StoreBean.MessageList> messageList;
    private String area = "";
    private String city = "";
    private String longitude;
    private String latitude;
    /**
     * Store page to request next; refresh and tab changes reset it to 1.
     */
    private int nowPage = 1;
    private XRecyclerView store_list;
    /**
     * Page count from the last successful store response; load-more compares against it.
     */
    private int mTotalPage = 1;
    /**
     * Empty while the first tab is selected, otherwise the id of the selected industry.
     */
    private String industryId = "";
    /**
     * storeType and searchKey are never changed in this class, so store requests send them as
     * empty strings.
     */
    private String storeType = "";
    private View headView;
    /**
     * Advertisements behind the banner; OnBannerClick indexes this list.
     */
    private List<StoreBean.RotateAdvertisement> rotateAdvertisementList;
    private EditText keySearch;
    private String searchKey = "";
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_store, null);
        area = SPUtil.getString(context, "area");
        city = SPUtil.getString(context, "city");
        longitude = SPUtil.getString(context, "longitude");
        latitude = SPUtil.getString(context, "latitude");
        industryList = new ArrayList<>();
        messageList = new ArrayList<>();
        rotateAdvertisementList = new ArrayList<>();
        mList = new ArrayList<>();
        initView();
        getStoredata();
        return view;
    }

    private void initView() {

        store_list = (XRecyclerView) view.findViewById(R.id.store_list);
        store_list.setLayoutManager(new LinearLayoutManager(context));
        // The header is a separate layout added to the list as a header view, so the banner,
        // marquee and tabs scroll with the stores.
        headView = LayoutInflater.from(context).inflate(R.layout.head_store, null);

       keySearch = (EditText) view.findViewById(R.id.a_store_key_edt_search);
        mSlideshow = (Banner) headView.findViewById(R.id.img_store_gallery);
        mSlideshow.setOnBannerClickListener(this);
        marqueeTv = (MarqueeTextView) headView.findViewById(R.id.store_marqueeTv);
        view.findViewById(R.id.text_store_search).setOnClickListener(this);
        tabLayout = (TabLayout) headView.findViewById(R.id.tl_store_top_indicator);
        store_list.setLayoutManager(new LinearLayoutManager(getActivity()));

        if (headView != null) {
            store_list.addHeaderView(headView);
        }
        mAdapter = new StoreAdapter(context, mList);
        store_list.setAdapter(mAdapter);

        store_list.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                nowPage = 1;
                mList.clear();
                // getStoreListdata only starts the request, and its callback later appends page 1
                // and notifies again, so the notify and refreshComplete that follow act on the
                // cleared list.
                getStoreListdata();
                mAdapter.notifyDataSetChanged();
                store_list.refreshComplete();
            }

            @Override
            public void onLoadMore() {
                // The page is raised before the check. With mTotalPage 3 and nowPage 3, nowPage
                // becomes 4, 3 < 4 holds, only noMoreLoading runs, and nowPage stays at 4.
                nowPage++;
                if (mTotalPage < nowPage) {
                    store_list.noMoreLoading();
                } else {
                    getStoreListdata();
                    mAdapter.notifyDataSetChanged();
                    store_list.refreshComplete();
                }
            }
        });

        // Handles the keyboard's search action the same way as the search button; the listener
        // returns true only for that action, so other editor actions keep their default handling.
        keySearch.setOnEditorActionListener((v, actionId, event) -> {
            boolean flag = false;
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                flag = true;
                // Blank or whitespace-only input shows a prompt instead of opening the result
                // list.
                if (TextUtils.isEmpty(keySearch.getText().toString().trim())) {
                    ToastUtils.makeText(getActivity(), "请输入你要查询的关键词");
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("searchKey", keySearch.getText().toString().trim());
                    MyApplication.openActivity(context, StoreListActivity.class, bundle);
                }
            }
            return flag;
        });

        ImageView iv_home_share = (ImageView) view.findViewById(R.id.iv_home_share);
        iv_home_share.setOnClickListener(v -> ShareUtil.INSTANCE.share(getActivity(), 1, "", "", "",""));
    }


    private void getStoredata() {
        Map<String, String> params = new HashMap<>();
        // Header request for the user's city and area; the response carries industries, notices
        // and banner advertisements.
        final String json = "{\"cmd\":\"getGoodStore\",\"city\":\"" + city + "\",\"area\":\"" + area + "\"}";
        params.put("json", json);
        dialog.show();
        OkHttpUtils.post().url(Constant.THE_SERVER_URL).params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.makeText(context, "网络异常");
                dialog.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                Log.i("HomeFragment", "response: " + response);
                Gson gson = new Gson();
                dialog.dismiss();
                StoreBean storeBean = gson.fromJson(response, StoreBean.class);
                // A result of "1" shows the server's note, but the lists below are still read from
                // the same response.
                if (storeBean.getResult().equals("1")) {
                    ToastUtils.makeText(getActivity(), storeBean.getResultNote());
                }
                List<StoreBean.IndustryList> industryLists = storeBean.getIndustryList();
                // Each header part is stored and shown only when present and non-empty; with no
                // industries the tabs are not built and no store page is requested.
                if (industryLists != null && !industryLists.isEmpty()) {
                    industryList.addAll(industryLists);
                    initTabLayoutTitle(industryLists);
                }
                List<StoreBean.MessageList> messageLists = storeBean.getMessageList();
                if (messageLists != null && !messageLists.isEmpty()) {
                    messageList.addAll(messageLists);
                    initSetNotice(messageLists);
                }
                List<StoreBean.RotateAdvertisement> rotateAdvertisements = storeBean.getRotateAdvertisement();
                if (rotateAdvertisements != null && !rotateAdvertisements.isEmpty()) {
                    rotateAdvertisementList.addAll(rotateAdvertisements);
                    initTopViewData(rotateAdvertisements);
                }

            }
        });

    }

    private void initTopViewData(List<StoreBean.RotateAdvertisement> rotateTopList) {
        imag = new ArrayList<>();
        // Takes each advertisement's icon URL in order, so the banner images follow the order of
        // rotateAdvertisementList.
        for (int i = 0; i < rotateTopList.size(); i++) {
            imag.add(rotateTopList.get(i).getAdvertisementIcon());
        }
        mSlideshow.setImages(imag)
                .setBannerStyle(BannerConfig.CIRCLE_INDICATOR)
                .setImageLoader(new GlideImageLoader()).start();

    }

    @Override
    public void OnBannerClick(int position) {
        Bundle bundle = new Bundle();
        // position minus one indexes the advertisement list, so banner position 1 opens the first
        // advertisement's URL.
        bundle.putString("about", rotateAdvertisementList.get(position - 1).getAdvertisementUrl());
        bundle.putString("title", "详情");
        Log.i("6666", "OnBannerClick: " + rotateAdvertisementList.get(position - 1).getAdvertisementUrl());
        MyApplication.openActivity(context, WebDetailsActivity.class, bundle);
    }

    private void initTabLayoutTitle(List<StoreBean.IndustryList> mIndustryList) {
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // The first store page, for all industries, is requested here, once the header response
        // has delivered its industries.
        getStoreListdata();
        // One tab more than there are industries: tab 0 is the all-stores tab and tab i shows
        // industry i - 1, so 3 industries give 4 tabs.
        for (int i = 0; i < mIndustryList.size() + 1; i++) {
            if (i == 0) {
                tabLayout.addTab(tabLayout.newTab().setText("全部"), i);
            } else {
                tabLayout.addTab(tabLayout.newTab().setText(mIndustryList.get(i - 1).getIndustryTitle()), i);
            }
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // A tab change restarts paging from page 1 with an empty list for the new industry
                // filter.
                nowPage = 1;
                mList.clear();
                if (tab.getPosition() == 0) {
                    industryId = "";
                } else {
                    // Reads the list passed in, with the same offset of one as the tab titles.
                    industryId = mIndustryList.get(tab.getPosition() - 1).getIndustryId();
                }

                getStoreListdata();
                mAdapter.notifyDataSetChanged();
                store_list.refreshComplete();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


    private void initSetNotice(List<StoreBean.MessageList> messageLists) {
        List<String> textArrays = new ArrayList<>();
        for (int i = 0; i < messageLists.size(); i++) {
            textArrays.add(messageLists.get(i).getMessageTitle());
        }
        // The clicked position indexes messageList, whose items were added in the same order as
        // these titles.
        marqueeTv.setTextArraysAndClickListener(context, textArrays, position -> {
            Bundle bundle = new Bundle();
            bundle.putString("about", messageList.get(position).getMessageLink());
            bundle.putString("title", messageList.get(position).getMessageTitle());
            MyApplication.openActivity(context, WebDetailsActivity.class, bundle);


        });
    }

    private void getStoreListdata() {
        Map<String, String> params = new HashMap<>();
        // Every filter field goes into each request, and nowPage selects which page of matching
        // stores comes back.
        final String json = "{\"cmd\":\"getStore\",\"area\":\"" + area + "\",\"storeType\":\"" + storeType + "\",\"longitude\":\"" + longitude + "\",\"latitude\":\"" + latitude + "\",\"nowPage\":\"" + nowPage + "\",\"industryId\":\"" + industryId + "\",\"city\":\"" + city + "\",\"searchKey\":\"" + searchKey + "\"}";
        params.put("json", json);
        Log.i("sdf", "getStoreListdata: " + json);
        dialog.show();
        OkHttpUtils.post().url(Constant.THE_SERVER_URL).params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.makeText(context, "网络异常");
                dialog.dismiss();
                // A failed load-more page is asked for again on the next pull.
                if (nowPage > 1) {
                    // For example, a failed page 3 sets nowPage back to 2, while a failed page 1
                    // leaves it at 1.
                    nowPage--;
                }
            }

            @Override
            public void onResponse(String response, int id) {
                Log.i("HomeFragment", "response: " + response);
                Gson gson = new Gson();
                dialog.dismiss();
                StoreListBase storeListBase = gson.fromJson(response, StoreListBase.class);
                // On a result of "1" the note is shown and neither mTotalPage nor the list
                // changes.
                if (storeListBase.getResult().equals("1")) {
                    ToastUtils.makeText(getActivity(), storeListBase.getResultNote());
                    return;
                }
                mTotalPage = storeListBase.getTotalPage();
                List<StoreListBase.StoreList> storeLists = storeListBase.getStoreList();
                // Appends, so earlier pages stay; refresh and tab changes clear mList first to
                // start over.
                mList.addAll(storeLists);
                mAdapter.notifyDataSetChanged();
            }
        });

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Same blank check and navigation as the keyboard search action.
            case R.id.text_store_search:
                if (TextUtils.isEmpty(keySearch.getText().toString().trim())) {
                    ToastUtils.makeText(getActivity(), "请输入你要查询的关键词");
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("searchKey", keySearch.getText().toString().trim());
                    MyApplication.openActivity(context, StoreListActivity.class, bundle);
                }
                break;
        }
    }
}

/*
 * Builds the home screen of a city listings app: a header with a picture banner, site totals, a
 * paged grid of categories, a scrolling notice line, a strip of new stores and category tabs,
 * above a paged list of posts. getdata asks the server for the header data once, when the view is
 * created. Its category list fills both the grid and the tabs, and building the tabs starts the
 * first post request. requestData then loads pages of posts into mList, one page per call, for
 * pull-to-refresh, load-more, tab changes and the home-changed broadcast. The nowPage, totalPage,
 * onRefresh and firstClassifyId fields carry the paging state between those calls and the server
 * replies.
 */
package com.galtevia.cityinformation.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.xrecyclerview.XRecyclerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galtevia.cityinformation.R;
import com.galtevia.cityinformation.activity.BusinessSettledActivity;
import com.galtevia.cityinformation.activity.CityPartnerActivity;
import com.galtevia.cityinformation.activity.ClassifyActivity;
import com.galtevia.cityinformation.activity.MyApplication;
import com.galtevia.cityinformation.activity.SearchListActivity;
import com.galtevia.cityinformation.activity.SelectProvinceActivity;
import com.galtevia.cityinformation.activity.WebDetailsActivity;
import com.galtevia.cityinformation.adapter.MyGridViewAdpter;
import com.galtevia.cityinformation.adapter.MyViewPagerAdapter;
import com.galtevia.cityinformation.adapter.NewBusinessAdapter;
import com.galtevia.cityinformation.adapter.ReleaseAdapter;
import com.galtevia.cityinformation.dialog.LogOutDialog;
import com.galtevia.cityinformation.model.Constant;
import com.galtevia.cityinformation.model.HomeBean;
import com.galtevia.cityinformation.model.MianReleaseBean;
import com.galtevia.cityinformation.model.UserInfo;
import com.galtevia.cityinformation.okhttp.OkHttpUtils;
import com.galtevia.cityinformation.okhttp.budiler.StringCallback;
import com.galtevia.cityinformation.uitls.GlideImageLoader;
import com.galtevia.cityinformation.uitls.SPUtil;
import com.galtevia.cityinformation.uitls.ShareUtil;
import com.galtevia.cityinformation.uitls.ToastUtils;
import com.galtevia.cityinformation.view.AutoPollRecyclerView;
import com.galtevia.cityinformation.view.MarqueeTextView;
import com.dorrivik.huaihuatransit.app.util.abLog;
import com.melnykov.fab.FloatingActionButton;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerClickListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类功能:首页
 */
public class HomeFragment extends BaseFragment implements OnBannerClickListener, View.OnClickListener {
    /**
     * Root view inflated in onCreateView; initView looks up every screen control from it or from
     * headView.
     */
    private View view;
    private View headView;
    private Banner mSlideshow;
    private AutoPollRecyclerView mNewBusiness;
    private TextView mTotalBrowsing;  // 总浏览人数
    private TextView mTotalPost; // 总帖子数量

    /**
     * Filled by getdata and read by the free-ride button, which looks for one category in it.
     */
    private List<HomeBean.ClassifyList> classifyList;       //分类列表
    private List<HomeBean.RotateAdvertisement> rotateAdvertisementList; //轮播图
    private List<HomeBean.StoreList> newStoreList;         //新入驻商家
    private List<HomeBean.MessageList> messageList;         //公告

    private XRecyclerView mXRecyclerView;

    private ReleaseAdapter mAdapter;
    private List<MianReleaseBean.PublisherList> mList;

    private NewBusinessAdapter mNewBusinessAdapter;

    /**
     * One-based page of posts to ask for next; reset to 1 by each reload from the start and raised
     * by one on each load-more.
     */
    private int nowPage = 1;
    /**
     * Page count from the latest post response; load-more stops once nowPage goes past it.
     */
    private int totalPage = 1;
    /**
     * Tells the list response which XRecyclerView completion to call: 1 after a reload from page one
     * (pull-to-refresh, tab change, broadcast), which lets load-more run again, 2 after a load-more.
     * 0 is the starting value, for which neither completion is called.
     */
    private int onRefresh = 0;
    /**
     * Category filter sent with each post request; empty when the 全部 tab is selected, otherwise
     * the id of the tab's category.
     */
    private String firstClassifyId = "";     //主页面分类Id
    private String area = "";     //地区
    private String city = "";      //城市名
    /**
     * Picture addresses handed to the banner, in the same order as the advertisements.
     */
    private List<String> imag;      //轮播图用
    private TabLayout tabLayout;

    /**
     * Nothing in this class assigns it, so each post request sends an empty searchKey; searching
     * opens SearchListActivity instead.
     */
    private String searchKey = "";         //搜索

    private LinearLayout mShare;      //分享
    private EditText keySearch;     //搜索
    private TextView mLocation;     //地址

    private MyViewPagerAdapter myViewPagerAdapter;

    private ViewPager viewPager;
    private LinearLayout group;      // 存放小圆点
    private List<View> viewPagerList;
    /**
     * One dot per grid page, added to group only when there is more than one page.
     */
    private ImageView[] ivPoints;
    /**
     * Number of grid pages, derived from the category count and mPageSize in initData.
     */
    private int mTotalPage;
    private LogOutDialog mLogOutDialog;

    /**
     * Categories per grid page; the grid adapter and the click handler both use it to turn a page
     * and cell into a list index.
     */
    private int mPageSize = 10;     //一个页面多少数据

    private int dotSize = 30;       //小圆点大小
    private int dotSpace = 30;      //小圆点间隔
    /**
     * Grid page now shown; the page listener writes it and the auto-turn handler reads it to pick
     * the next page.
     */
    private int currentPosition = 0;
    /**
     * Created only when the grid has more than one page, so it stays null for a single page and
     * onDestroy checks it.
     */
    private Handler mHandler;

    /**
     * The hosting activity must implement this, because onAttach casts the activity to it.
     */
    public interface CallBackValue {
        public void SendMessageValue();
    }

    private CallBackValue callBackValue;
    private MarqueeTextView marqueeTv;

    @Override
    public void onAttach(Activity activity) {
        // The cast below throws ClassCastException if the activity does not implement
        // CallBackValue. The receiver registered here stays registered until onDestroy unregisters
        // it from the same activity.
        super.onAttach(activity);
        //Fragment所在的Activity须实现这个接口
        callBackValue = (CallBackValue) getActivity();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.galtevia.cityinformation.home.changed");
        getActivity().registerReceiver(mAllBroad, filter);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Builds the lists first, because initView gives mList to the adapter. It also reads area
        // and city first, since initView shows area and getdata sends both in its request.
        view = inflater.inflate(R.layout.fragment_home, null);
        classifyList = new ArrayList<>();
        rotateAdvertisementList = new ArrayList<>();
        newStoreList = new ArrayList<>();
        messageList = new ArrayList<>();
        mList = new ArrayList<>();
        area = SPUtil.getString(context, "area");
        city = SPUtil.getString(context, "city");
        initView();
        getdata();
        return view;
    }

    private void initView() {
        mXRecyclerView = (XRecyclerView) view.findViewById(R.id.home_list);
        FloatingActionButton fab = (FloatingActionButton) view.findViewById(R.id.fab);
        // The button starts hidden. Attaching it to the list lets the button library show and hide
        // it as the list scrolls. A tap scrolls the list back to the top.
        fab.hide();
        fab.attachToRecyclerView(mXRecyclerView);
        fab.setOnClickListener(this);
        mLocation = (TextView) view.findViewById(R.id.text_home_city_location); //地点
        mLocation.setOnClickListener(this);
        view.findViewById(R.id.iv_home_share).setOnClickListener(this);
        view.findViewById(R.id.text_call_business).setOnClickListener(this); //联系客服

        mLocation.setText(area);

        keySearch = (EditText) view.findViewById(R.id.a_home_key_edt_search);
        ImageView im_search = (ImageView) view.findViewById(R.id.im_search);
        im_search.setOnClickListener(v -> {
            // The trimmed text is checked, so input of only spaces shows the hint toast and opens
            // nothing.
            if (TextUtils.isEmpty(keySearch.getText().toString().trim())) {
                ToastUtils.makeText(getActivity(), "请输入帖子关键词");

            } else {
                Bundle bundle = new Bundle();
                bundle.putString("searchKey", keySearch.getText().toString().trim());
                MyApplication.openActivity(context, SearchListActivity.class, bundle);
            }
        });

        keySearch.setOnEditorActionListener((v, actionId, event) -> {
            // Returns true only for the keyboard's search action, so that action is used up even
            // when the box is empty. Every other action is passed on.
            boolean isSuccess = false;
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (TextUtils.isEmpty(keySearch.getText().toString().trim())) {
                    ToastUtils.makeText(getActivity(), "请输入帖子关键词");

                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("searchKey", keySearch.getText().toString().trim());
                    MyApplication.openActivity(context, SearchListActivity.class, bundle);
                }
                isSuccess = true;
            }
            return isSuccess;
        });
        mXRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        //顶部布局
        headView = LayoutInflater.from(context).inflate(R.layout.head_home, null);
        mSlideshow = (Banner) headView.findViewById(R.id.img_home_gallery);
        mSlideshow.setOnBannerClickListener(this);
        mTotalBrowsing = (TextView) headView.findViewById(R.id.text_home_total_browsing);
        mTotalPost = (TextView) headView.findViewById(R.id.text_home_total_post);
        viewPager = (ViewPager) headView.findViewById(R.id.home_viewpager);
        group = (LinearLayout) headView.findViewById(R.id.home_points);
        marqueeTv = (MarqueeTextView) headView.findViewById(R.id.marqueeTv); //公告内容

        headView.findViewById(R.id.iv_business_settled).setOnClickListener(this); //商家入驻
        headView.findViewById(R.id.iv_city_partner).setOnClickListener(this); //城市合伙人
        headView.findViewById(R.id.iv_free_ride).setOnClickListener(this); //免费拼车
        headView.findViewById(R.id.iv_red_money).setOnClickListener(this); //红包

        mNewBusiness = (AutoPollRecyclerView) headView.findViewById(R.id.new_settled_business);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // New stores scroll sideways in a single row.
        mNewBusiness.setLayoutManager(linearLayoutManager);

        tabLayout = (TabLayout) headView.findViewById(R.id.tl_top_indicator);

        if (headView != null) {
            mXRecyclerView.addHeaderView(headView);
        }
        //设置数据
        mAdapter = new ReleaseAdapter(context, mList);
        mXRecyclerView.setAdapter(mAdapter);

        mXRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                //刷新
                nowPage = 1;
                onRefresh = 1;
                mList.clear();
                mAdapter.notifyDataSetChanged();
                requestData(false);
            }

            @Override
            public void onLoadMore() {
                //加载更多数据
                nowPage += 1;
                if (nowPage > totalPage) {
                    mXRecyclerView.noMoreLoading();
                } else {
                    onRefresh = 2;
                    requestData(false);
                }
            }
        });

    }

    // 顶部数据请求
    private void getdata() {
        Map<String, String> params = new HashMap<>();
        // The request is one JSON string in the "json" form field, with the saved city and area.
        // The loading dialog is shown, and it is dismissed on both the error path and the response
        // path.
        String json = "{\"cmd\":\"getMianInfo\",\"city\":\"" + city + "\",\"area\":\"" + area + "\"}";
        params.put("json", json);
        dialog.show();

        OkHttpUtils
                .post()
                .url(Constant.THE_SERVER_URL)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.makeText(context, e.getMessage());
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        abLog.INSTANCE.e("首页...........", response);
                        Gson gson = new Gson();
                        dialog.dismiss();
                        try {
                            JSONObject object = new JSONObject(response);
                            // A result of "0" means success; any other value shows the server's
                            // resultNote. getString throws JSONException for a missing key, so a
                            // missing field skips every step after it in this block.
                            if (object.getString("result").equals("0")) {
                                mTotalBrowsing.setText(object.getString("totalBrowsing"));
                                mTotalPost.setText(object.getString("totalPosts"));

                                Log.e("RotateAdvertisement", object.getString("rotateAdvertisement"));
                                Log.e("messageList", object.getString("messageList"));
                                Log.e("rotateAdvertisement", object.getString("rotateAdvertisement"));
                                Log.e("storeList", object.getString("storeList"));

                                Log.e("informationMenu", object.getString("informationMenu")); //资讯列表

                                // annualFee and describe are saved in preferences for use
                                // elsewhere.
                                SPUtil.putString(context, "annualFee", object.getString("annualFee"));
                                SPUtil.putString(context, "describe", object.getString("describe"));

                                //轮播图
                                List<HomeBean.RotateAdvertisement> rotateAdvertisements = gson.fromJson(object.getString("rotateAdvertisement"), new TypeToken<List<HomeBean.RotateAdvertisement>>() {
                                }.getType());
                                // Each part below is applied only when its list parses and is not
                                // empty. The banner gets only this response's pictures.
                                if (rotateAdvertisements != null && rotateAdvertisements.size() > 0) {
                                    rotateAdvertisementList.addAll(rotateAdvertisements);
                                    initTopViewData(rotateAdvertisements);
                                }
                                //分类列表
                                List<HomeBean.ClassifyList> classifyLists = gson.fromJson(object.getString("classifyList"), new TypeToken<List<HomeBean.ClassifyList>>() {
                                }.getType());
                                // The same category list goes to a shared static field, to the
                                // grid pages and to the tabs. Building the tabs also sends the
                                // first post request, so posts load only when this list is not
                                // empty.
                                if (classifyLists != null && !classifyLists.isEmpty()) {
                                    Constant.mClassifyList = classifyLists;
                                    initData(classifyLists);

                                    classifyList.addAll(classifyLists);
                                    initTabLayoutTitle(classifyLists);
                                }
                                //商家入驻
                                List<HomeBean.StoreList> newStoreLists = gson.fromJson(object.getString("storeList"), new TypeToken<List<HomeBean.StoreList>>() {
                                }.getType());
                                if (newStoreLists != null && !newStoreLists.isEmpty()) {
                                    newStoreList.addAll(newStoreLists);

                                    // Also kept in the static Constant.mStoreList for other
                                    // screens.
                                    Constant.mStoreList = newStoreLists;

                                    mNewBusinessAdapter = new NewBusinessAdapter(context, newStoreList);
                                    mNewBusiness.setAdapter(mNewBusinessAdapter);

                                    // Automatic scrolling starts only with four or more stores.
                                    // With fewer, the strip stays still.
                                    if (newStoreList.size() >= 4) {
                                        mNewBusiness.start();
                                    }
                                }
                                //设置公告
                                List<HomeBean.MessageList> messageLists = gson.fromJson(object.getString("messageList"), new TypeToken<List<HomeBean.MessageList>>() {
                                }.getType());
                                // The notice line needs these entries in messageList, because its
                                // click handler reads them by position.
                                if (messageLists != null && !messageLists.isEmpty()) {
                                    messageList.addAll(messageLists);
                                    initSetNotice(messageLists);
                                }

                                //资讯列表
                                List<HomeBean.InformationMenu> newsList = gson.fromJson(object.getString("informationMenu"), new TypeToken<List<HomeBean.InformationMenu>>() {
                                }.getType());
                                if (newsList != null && !newsList.isEmpty()) {
                                    // The news menu is not shown here; it is only saved to
                                    // preferences under "newsList".
                                    SPUtil.putList(context, "newsList", newsList);
                                }
                            } else {
                                ToastUtils.showMessageShort(getActivity(), object.getString("resultNote"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    //分类数据
    @SuppressLint("HandlerLeak")
    private void initData(List<HomeBean.ClassifyList> classifyList) {
        // Worked example: 23 categories with mPageSize 10 give ceil(2.3) = 3 pages. Page i shows
        // entries 10·i up to 10·i + 9, and the last page here holds 3.
        mTotalPage = (int) Math.ceil(classifyList.size() * 1.0 / mPageSize);
        viewPagerList = new ArrayList<View>();
        Log.i("6666", "initData: " + classifyList.size());
        for (int i = 0; i < mTotalPage; i++) {
            View item_gridview = LayoutInflater.from(context).inflate(R.layout.item_gridview, null);
            final GridView gridView = (GridView) item_gridview.findViewById(R.id.gridView);
            // Each grid gets the whole list plus its page index and page size, so the adapter
            // picks out its own part of the list.
            gridView.setAdapter(new MyGridViewAdpter(getActivity(), classifyList, i, mPageSize));
            final int finalI = i;
            gridView.setOnItemClickListener((parent, view, position, id) -> {
                // The cell position within the page becomes a list index. On page 1 (finalI = 1),
                // cell 4 gives 4 + 10 = 14.
                position += mPageSize * finalI;
                Log.e("分类详情...", new Gson().toJson(classifyList.get(position)));
                Bundle bundle = new Bundle();
                bundle.putString("firstClassifyImg", classifyList.get(position).getFirstClassifyIcon());
                bundle.putString("firstClassifyTitle", classifyList.get(position).getFirstClassifyTitle());
                bundle.putString("firstClassifyId", classifyList.get(position).getFirstClassifyId());
                // The category's sub-list is put into the bundle as Serializable for
                // ClassifyActivity.
                bundle.putSerializable("firstClassifyList", (Serializable) classifyList.get(position).getFirstClassifyList());
                MyApplication.openActivity(context, ClassifyActivity.class, bundle);
            });
            viewPagerList.add(item_gridview);//把GridView所在的页面添加到集合里面
        }
        myViewPagerAdapter = new MyViewPagerAdapter(viewPagerList);
        viewPager.setAdapter(myViewPagerAdapter);

        // The array has one slot per page. It is filled, and the dots are added to group, only
        // when there is more than one page.
        ivPoints = new ImageView[mTotalPage];

        if (mTotalPage > 1) {
            for (int i = 0; i < mTotalPage; i++) {
                ivPoints[i] = new ImageView(context);
                if (i == 0) {
                    ivPoints[i].setImageResource(R.drawable.dot_selected);
                } else {
                    ivPoints[i].setImageResource(R.drawable.dot_unselected);
                }
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dotSize, dotSize);
                // Half of dotSpace goes on each side, so neighbouring dots end up dotSpace pixels
                // apart: 15 + 15 = 30.
                params.leftMargin = dotSpace / 2;
                params.rightMargin = dotSpace / 2;
                params.topMargin = dotSpace / 2;
                params.bottomMargin = dotSpace / 2;
                group.addView(ivPoints[i], params);
            }
            // On each page change, only the dot at the new position shows the selected picture,
            // and the position is kept for the auto-turn handler.
            viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    for (int i = 0; i < mTotalPage; i++) {
                        if (i == position) {
                            ivPoints[i].setImageResource(R.drawable.dot_selected);
                        } else {
                            ivPoints[i].setImageResource(R.drawable.dot_unselected);
                        }
                    }
                    currentPosition = position;
                }
            });
            // Message 0 moves the grid one page forward. From the last page it goes back to page
            // 0, with animation both ways.
            mHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case 0:
                            // Example with 3 pages: 0 → 1 → 2 → 0.
                            if (currentPosition == viewPagerList.size() - 1) {

                                currentPosition = 0;
                                viewPager.setCurrentItem(currentPosition, true);
                            } else {
                                viewPager.setCurrentItem(currentPosition + 1, true);
                            }
                            break;
                    }
                }
            };
            // 每5秒自动翻到下一页
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mHandler.postDelayed(this, 5000);
                    mHandler.sendEmptyMessage(0);
                }
            }, 5000);
        }

    }

    //设置公告
    private void initSetNotice(List<HomeBean.MessageList> messageLists) {
        // Titles are taken in list order, so the marquee's position i matches entry i of the list.
        List<String> textArrays = new ArrayList<>();
        for (int i = 0; i < messageLists.size(); i++) {
            textArrays.add(messageLists.get(i).getMessageTitle());
        }
        // The click position indexes the field messageList. After getdata's addAll, that field
        // holds these same entries.
        marqueeTv.setTextArraysAndClickListener(context, textArrays, position -> {
            Bundle bundle = new Bundle();
            bundle.putString("about", messageList.get(position).getMessageLink());
            bundle.putString("title", messageList.get(position).getMessageTitle());
            MyApplication.openActivity(context, WebDetailsActivity.class, bundle);
        });
    }

    private void initTabLayoutTitle(List<HomeBean.ClassifyList> classifyList) {
        // Tab 0 is the 全部 tab, and each category goes at its list index + 1. So tab position p
        // maps to classifyList entry p − 1.
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.addTab(tabLayout.newTab().setText("全部"), 0);

        for (int i = 0; i < classifyList.size(); i++) {
            tabLayout.addTab(tabLayout.newTab().setText(classifyList.get(i).getFirstClassifyTitle()), i + 1);
        }
        // The first page of posts is asked for directly here. The tab listener is attached only
        // afterwards, and with onRefresh still 0 no list completion is called for this first page.
        requestData(false);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // A tab change clears the list and loads page 1 for the new filter, with the
                // dialog shown. onRefresh = 1 makes the response call refreshComplete.
                nowPage = 1;
                onRefresh = 1;
                mList.clear();
                mAdapter.notifyDataSetChanged();
                if (tab.getPosition() == 0) {
                    firstClassifyId = "";
                } else {
                    // Tab 3, for example, uses the category at list index 2.
                    firstClassifyId = classifyList.get(tab.getPosition() - 1).getFirstClassifyId();
                }
                requestData(true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    //分类请求
    private void requestData(boolean showDialog) {
        Map<String, String> params = new HashMap<>();
        // The page, category filter, city, area and search key are put into the JSON string as
        // plain text. The second-level category is always sent empty.
        String json = "{\"cmd\":\"getMianReleaseInfo\",\"city\":\"" + city + "\",\"firstClassifyId\":\"" + firstClassifyId +
                "\",\"secondClassifyId\":\"\",\"nowPage\":\"" + nowPage + "\",\"area\":\""
                + area + "\",\"searchKey\":\"" + searchKey + "\"}";
        params.put("json", json);
        Log.i("6666", "onResponse: " + json);
        // The dialog is shown only when asked, but both callbacks call dismiss either way.
        if (showDialog) {
            dialog.show();
        }

        OkHttpUtils
                .post()
                .url(Constant.THE_SERVER_URL)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.makeText(context, e.getMessage());
                        dialog.dismiss();
                        // The list stops its refresh or load-more, and a failed page is asked for
                        // again on the next pull.
                        if (onRefresh == 1) {
                            mXRecyclerView.refreshComplete();
                        } else if (onRefresh == 2) {
                            nowPage--;
                            mXRecyclerView.loadMoreComplete();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        abLog.INSTANCE.e("tablayout........", response);
                        Gson gson = new Gson();
                        dialog.dismiss();
                        try {
                            JSONObject object = new JSONObject(response);
                            if (object.getString("result").equals("0")) {
                                // totalPage is updated on every successful reply, so a change of
                                // filter also changes how far load-more can go.
                                totalPage = object.getInt("totalPage");
                                List<MianReleaseBean.PublisherList> publisherLists = gson.fromJson(object.getString("publisherList"), new TypeToken<List<MianReleaseBean.PublisherList>>() {
                                }.getType());
                                // The completion is chosen by which call started the request. If
                                // onRefresh is 0, as on the first load, neither one is called.
                                if (onRefresh == 1) {
                                    mXRecyclerView.refreshComplete();
                                } else if (onRefresh == 2) {
                                    mXRecyclerView.loadMoreComplete();
                                }

                                // A single page, or none, means there is nothing more to load. The
                                // list is told at once instead of after a failed load-more.
                                if (totalPage <= 1) {
                                    mXRecyclerView.noMoreLoading();
                                }

                                // The new page is appended, never replaced. Reloads clear mList
                                // before they send the request.
                                mList.addAll(publisherLists);
                                mAdapter.notifyDataSetChanged();
                            } else {
                                ToastUtils.makeText(getActivity(), object.getString("resultNote"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void initTopViewData(List<HomeBean.RotateAdvertisement> rotateTopList) {
        //设置图片集合
        imag = new ArrayList<>();
        for (int i = 0; i < rotateTopList.size(); i++) {
            // One advertisement icon becomes one banner picture, in the same order as
            // rotateAdvertisementList.
            imag.add(rotateTopList.get(i).getAdvertisementIcon());
        }
        //设置banner样式
        mSlideshow.setImages(imag).setBannerStyle(BannerConfig.CIRCLE_INDICATOR)
                .setImageLoader(new GlideImageLoader())
                //banner设置方法全部调用完毕时最后调用
                .start();

    }

    @Override
    public void OnBannerClick(int position) {
        Bundle bundle = new Bundle();
        // The position given to this listener is used one-based: position 1 opens the link of
        // advertisement index 0.
        bundle.putString("about", rotateAdvertisementList.get(position - 1).getAdvertisementUrl());
        bundle.putString("title", "详情");
        Log.i("6666", "OnBannerClick: " + rotateAdvertisementList.get(position - 1).getAdvertisementUrl());
        MyApplication.openActivity(context, WebDetailsActivity.class, bundle);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_call_business:
                callBusiness();
                break;

            case R.id.fab:   //侧边返回顶部移动
                // Jumps straight to the first row, which is the header, with no scrolling
                // animation.
                mXRecyclerView.scrollToPosition(0);
                break;
            case R.id.iv_home_share:   //分享
                ShareUtil.INSTANCE.share(getActivity(), 0, "", "", "", "");
                break;
            case R.id.iv_business_settled:   //商家入驻
                MyApplication.openActivity(context, BusinessSettledActivity.class);
                break;
            case R.id.iv_city_partner:     //城市合伙人
                MyApplication.openActivity(context, CityPartnerActivity.class);
                break;
            case R.id.iv_free_ride:      //免费拼车
                Bundle bundle1 = new Bundle();
                // Looks for the category whose id is "9" and opens it the same way a grid cell
                // does. If no category has that id, the button does nothing.
                for (int i = 0; i < classifyList.size(); i++) {
                    if (classifyList.get(i).getFirstClassifyId().equals("9")) {
                        bundle1.putString("firstClassifyImg", classifyList.get(i).getFirstClassifyIcon());
                        bundle1.putString("firstClassifyTitle", classifyList.get(i).getFirstClassifyTitle());
                        bundle1.putString("firstClassifyId", classifyList.get(i).getFirstClassifyId());
                        bundle1.putSerializable("firstClassifyList", (Serializable) classifyList.get(i).getFirstClassifyList());
                        MyApplication.openActivity(context, ClassifyActivity.class, bundle1);
                        break;
                    }
                }
                break;
            case R.id.iv_red_money:          //红包
                // This button only shows a toast.
                ToastUtils.makeText(context, "红包功能暂未开通，敬请期待");
                break;
            case R.id.text_home_city_location: //更新地址
                MyApplication.openActivity(context, SelectProvinceActivity.class);
                break;
        }
    }

    private void callBusiness() {
        // Asks for the support contact for the saved city and area. Every reply path dismisses the
        // loading dialog.
        dialog.show();
        Map<String, String> params = new HashMap<>();
        String json = "{\"cmd\":\"getCustomerService\",\"city\":\"" + city + "\",\"area\":\"" + area + "\"}";
        params.put("json", json);
        Log.i("getUserDeatilInfo", "json: " + json);
        OkHttpUtils
                .post()
                .url(Constant.THE_SERVER_URL)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.makeText(context, e.getMessage());
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("getUserDeatilInfo", "response: " + response);
                        Gson gson = new Gson();
                        UserInfo mUserInfo = gson.fromJson(response, UserInfo.class);
                        // A result of "1" means failure and shows resultNote. Any other result is
                        // read as success and uses the phone and code fields.
                        if (mUserInfo.getResult().equals("1")) {
                            ToastUtils.makeText(context, mUserInfo.getResultNote());
                            dialog.dismiss();
                        } else {
                            String telephone = mUserInfo.getPhone();
                            String url = mUserInfo.getCode();
                            // An empty phone number only shows a toast. Otherwise a dialog shows
                            // the number and code before anything is dialled.
                            if (TextUtils.isEmpty(telephone)) {
                                ToastUtils.makeText(context, "该地区专属客服即将开通");
                                dialog.dismiss();
                            } else {
                                mLogOutDialog = new LogOutDialog(context, telephone, url,"取消", "呼叫", () -> {
                                    mLogOutDialog.dismiss();
                                    //可在Dialog选择“呼叫”后直接进入拨号界面并将电话号码填好
                                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + telephone));
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                });
                                mLogOutDialog.show();

                                dialog.dismiss();
                            }
                        }
                    }
                });
    }

    /**
     * On the home-changed broadcast, the list goes back to page one with the category filter
     * cleared and the 全部 tab selected, and reloads once with a dialog.
     */
    private BroadcastReceiver mAllBroad = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Selecting 全部 reloads through onTabSelected.
            if (tabLayout.getSelectedTabPosition() > 0) {
                tabLayout.getTabAt(0).select();
                return;
            }
            // This reload uses the same steps as a tab change, since 全部 is already selected and
            // selecting it again would not call onTabSelected.
            nowPage = 1;
            onRefresh = 1;
            mList.clear();
            mAdapter.notifyDataSetChanged();
            firstClassifyId = "";
            requestData(true);
        }
    };


    @Override
    public void onDestroy() {
        super.onDestroy();
        // This undoes the registration made in onAttach on the same activity.
        getActivity().unregisterReceiver(mAllBroad);
        // Stops the category grid's page turning.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }
}

/*
 * Shows a paged list of stores that match a search keyword near the user's saved location.
 * onCreate reads the keyword from the launching Intent and the city, area and coordinates from
 * SPUtil, then asks for page 1. The refresh, load-more and search-button paths each set nowPage
 * and call getStoreListdata. Its response appends to mList, the same list the StoreAdapter holds.
 * nowPage and mTotalPage are shared between these paths and the response callback, which updates
 * mTotalPage on every successful reply.
 */
package com.galtevia.cityinformation.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.example.xrecyclerview.XRecyclerView;
import com.google.gson.Gson;
import com.galtevia.cityinformation.R;
import com.galtevia.cityinformation.adapter.StoreAdapter;
import com.galtevia.cityinformation.model.Constant;
import com.galtevia.cityinformation.model.StoreListBase;
import com.galtevia.cityinformation.okhttp.OkHttpUtils;
import com.galtevia.cityinformation.okhttp.budiler.StringCallback;
import com.galtevia.cityinformation.uitls.SPUtil;
import com.galtevia.cityinformation.uitls.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class StoreListActivity extends BaseActivity {
    private XRecyclerView store_list;
    private StoreAdapter mAdapter;
    /**
     * The activity owns this list and passes it by reference to StoreAdapter, so clearing it or
     * appending to it and then notifying the adapter changes what the list shows.
     */
    private List<StoreListBase.StoreList> mList;
    private String longitude, latitude;
    private String area, city;
    /**
     * industryId and storeType are never changed in this class, so every request sends them as
     * empty strings.
     */
    private String industryId = "";
    private String searchKey = "";
    private String storeType = "";
    /**
     * The 1-based page number sent with the next request: a refresh or a new search resets it to
     * 1, and load-more moves it forward.
     */
    private int nowPage = 1;
    /**
     * The total page count from the latest response. It starts at 1, so load-more stops after the
     * first page until a response reports more pages.
     */
    private int mTotalPage = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_list);
        searchKey = getIntent().getStringExtra("searchKey");
        longitude = SPUtil.getString(context, "longitude");
        latitude = SPUtil.getString(context, "latitude");
        area = SPUtil.getString(context, "area");
        city = SPUtil.getString(context, "city");
        // The list must exist before the first request, because that response appends to it, and
        // before initView hands it to the adapter.
        mList = new ArrayList<>();
        hideBack(3);
        setEditText(searchKey, "请输入您要查询的关键词");
        getStoreListdata();
        initView();
    }

    private void initView() {
        store_list = (XRecyclerView) findViewById(R.id.store_list);
        store_list.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new StoreAdapter(context, mList);
        store_list.setAdapter(mAdapter);

        store_list.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts from page 1 and empties the list first, so the new first page
                // replaces the old rows instead of following them.
                nowPage = 1;
                mList.clear();
                getStoreListdata();
                mAdapter.notifyDataSetChanged();
                store_list.refreshComplete();
            }

            @Override
            public void onLoadMore() {
                // The page moves forward before the check. For example, with mTotalPage 3 and
                // nowPage 3, a pull sets nowPage to 4; 3 < 4 holds, so noMoreLoading is shown and
                // no request is sent.
                nowPage += 1;
                if (mTotalPage < nowPage) {
                    store_list.noMoreLoading();
                } else {
                    getStoreListdata();
                    mAdapter.notifyDataSetChanged();
                    store_list.refreshComplete();
                }
            }
        });
    }

    // Escapes quotes and backslashes so user input cannot break out of a JSON string value
    private static String escapeJson(String value) {
        return value == null ? null : value.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    private void getStoreListdata() {

        Map<String, String> params = new HashMap<>();
        // Builds the request body by joining strings. Only searchKey goes through escapeJson; the
        // other values are inserted as they are. nowPage is sent as a quoted string, e.g.
        // "nowPage":"2".
        String json = "{\"cmd\":\"getStore\",\"city\":\"" + city +
                "\",\"storeType\":\"" + storeType + "\",\"longitude\":\"" + longitude + "\",\"latitude\":\"" + latitude +
                "\",\"nowPage\":\"" + nowPage + "\",\"industryId\":\"" + industryId + "\",\"area\":\"" + area + "\",\"searchKey\":\"" + escapeJson(searchKey) + "\"}";
        params.put("json", json);
        dialog1.show();
        OkHttpUtils
                .post()
                .url(Constant.THE_SERVER_URL)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.makeText(context, "网络异常");
                        dialog1.dismiss();
                        // A failed load-more page is asked for again on the next pull.
                        if (nowPage > 1) {
                            nowPage--;
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("HomeFragment", "response: " + response);
                        Gson gson = new Gson();
                        dialog1.dismiss();
                        StoreListBase storeListBase = gson.fromJson(response, StoreListBase.class);
                        // A result of "1" shows the server's note, but the page count and the
                        // store list are still read afterwards.
                        if (storeListBase.getResult().equals("1")) {
                            ToastUtils.makeText(context, storeListBase.getResultNote());
                        }
                        // The total is taken from every response, so later load-more checks use
                        // the most recent count the server reported.
                        mTotalPage = storeListBase.getTotalPage();
                        List<StoreListBase.StoreList> storeLists = storeListBase.getStoreList();
                        // An empty page only shows a hint and leaves mList unchanged, so earlier
                        // pages stay on screen during load-more.
                        if (storeLists == null || storeLists.isEmpty()) {
                            ToastUtils.makeText(context, "没有你要搜索的内容，换个关键词试试吧！");
                        } else {
                            mList.addAll(storeLists);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_base_release:
                // The keyword is trimmed, so input of only spaces counts as empty and shows the
                // prompt instead of sending a request.
                String key = editKey.getText().toString().trim();
                if (TextUtils.isEmpty(key)) {
                    ToastUtils.makeText(context, "请输入您要查询的关键词");
                } else {
                    // A new keyword starts a fresh search that later refreshes and load-more
                    // requests reuse; the page and list are reset as in onRefresh.
                    searchKey = key;
                    nowPage = 1;
                    mList.clear();
                    getStoreListdata();
                    mAdapter.notifyDataSetChanged();
                    store_list.refreshComplete();
                }
                break;
        }
    }
}

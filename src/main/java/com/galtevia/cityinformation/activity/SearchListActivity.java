/*
 * Shows a paged list of posts that match a search key, limited to the city and area saved in
 * preferences. The first page loads on open with a progress dialog; pull to refresh, load more and
 * the search button change nowPage or searchKey and call requestData again, which appends each
 * reply's posts to mList, the list the adapter shows. lastRequest lets a reply overtaken by a
 * newer request be dropped, and mTotalPage, taken from each reply, stops load more past the last
 * page.
 */
package com.galtevia.cityinformation.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.example.xrecyclerview.XRecyclerView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.galtevia.cityinformation.R;
import com.galtevia.cityinformation.adapter.ReleaseAdapter;
import com.galtevia.cityinformation.model.Constant;
import com.galtevia.cityinformation.model.MianReleaseBean;
import com.galtevia.cityinformation.okhttp.OkHttpUtils;
import com.galtevia.cityinformation.okhttp.budiler.StringCallback;
import com.galtevia.cityinformation.uitls.SPUtil;
import com.galtevia.cityinformation.uitls.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

public class SearchListActivity extends BaseActivity {

    private XRecyclerView xRecyclerView;
    private ReleaseAdapter mAdapter;
    /**
     * Shared with mAdapter: replies are appended to it, and refresh or a new search clear it.
     */
    private List<MianReleaseBean.PublisherList> mList;
    private String searchKey = "";
    /**
     * Both classify ids stay empty here, so the search is not narrowed to a category.
     */
    private String firstClassifyId = "";
    private String secondClassifyId = "";
    private String city = "";
    private String area = "";
    private int nowPage = 1;
    /** Counts the requests sent, so a reply to an older one is dropped. */
    private int lastRequest;
    /**
     * Stays 1 until the first good reply reports the real page count.
     */
    private int mTotalPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_list);

        mList = new ArrayList<>();
        // The key comes from the opening intent and is also put in the search box.
        searchKey = getIntent().getStringExtra("searchKey");
        area = SPUtil.getString(context, "area");
        city = SPUtil.getString(context, "city");
        hideBack(3);
        setEditText(searchKey, "请输入帖子内容搜索");
        initView();
        requestData(true);
    }

    private void initView() {
        xRecyclerView = (XRecyclerView) findViewById(R.id.store_list);
        xRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new ReleaseAdapter(context, mList);
        xRecyclerView.setAdapter(mAdapter);
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // The list is cleared and redrawn empty at once; the new first page is appended
                // when its reply arrives.
                nowPage = 1;
                mList.clear();
                requestData(false);
                mAdapter.notifyDataSetChanged();
                xRecyclerView.refreshComplete();
            }

            @Override
            public void onLoadMore() {
                // Example: with mTotalPage 3 and page 3 shown, nowPage becomes 4, which is past
                // the last page, so no request is sent.
                nowPage++;
                if (mTotalPage < nowPage) {
                    xRecyclerView.noMoreLoading();
                } else {
                    requestData(false);
                    mAdapter.notifyDataSetChanged();
                    xRecyclerView.refreshComplete();
                }
            }
        });
    }

    private void requestData(boolean isShowDialog) {
        Map<String, String> params = new HashMap<>();
        // searchKey goes through JSONObject.quote so quotes or backslashes typed by the user stay
        // inside the value; the other fields are inserted as they are.
        String json = "{\"cmd\":\"getMianReleaseInfo\",\"city\":\"" + city + "\",\"firstClassifyId\":\"" + firstClassifyId + "\",\"secondClassifyId\":\"" + secondClassifyId + "\",\"nowPage\":\"" + nowPage + "\",\"area\":\"" + area + "\",\"searchKey\":" + JSONObject.quote(searchKey) + "}";
        params.put("json", json);
        Log.i("6666", "onResponse: " + json);
        if (isShowDialog) {
            dialog1.show();
        }
        // Example: a search sends request 4, then a refresh sends 5 before 4 answers; when 4's
        // reply comes, lastRequest is 5, so it is discarded and old posts don't mix into the new
        // list.
        final int request = ++lastRequest;
        OkHttpUtils.post().url(Constant.THE_SERVER_URL).params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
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
                // A new search or refresh has cleared the list since this request was sent.
                if (request != lastRequest) {
                    return;
                }
                Gson gson = new Gson();
                dialog1.dismiss();
                MianReleaseBean mianReleaseBean;
                try {
                    mianReleaseBean = gson.fromJson(response, MianReleaseBean.class);
                } catch (JsonSyntaxException e) {
                    mianReleaseBean = null;
                }
                // An empty body, a body that isn't JSON or a reply without result is shown as a
                // failure. "1" is the server's failure flag. Any other result is read as a page
                // of posts.
                if (mianReleaseBean == null || mianReleaseBean.getResult() == null) {
                    ToastUtils.makeText(context, "数据获取失败");
                } else if (mianReleaseBean.getResult().equals("1")) {
                    ToastUtils.makeText(context, mianReleaseBean.getResultNote());
                } else {
                    // totalPage is taken from every good reply, so onLoadMore compares against the
                    // latest count.
                    mTotalPage = mianReleaseBean.getTotalPage();
                    List<MianReleaseBean.PublisherList> publisherLists = mianReleaseBean.getPublisherList();
                    // An empty page shows the no-results hint, also when it is a later page.
                    if (publisherLists != null && !publisherLists.isEmpty()) {
                        mList.addAll(publisherLists);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.makeText(context, "没有你要搜索的内容，换个关键词试试吧！");
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_base_release://搜索点击
                // The typed key replaces searchKey only if it is not blank, and the search then
                // restarts from page 1 with the dialog shown.
                String key = editKey.getText().toString().trim();
                if (TextUtils.isEmpty(key)) {
                    ToastUtils.makeText(context, "请输入您要查询的关键词");
                } else {
                    searchKey = key;
                    nowPage = 1;
                    mList.clear();
                    requestData(true);
                    mAdapter.notifyDataSetChanged();
                    xRecyclerView.refreshComplete();
                }
                break;
            default:
                break;
        }
    }
}

/*
 * Shows the current user's publisher entries that have state "2" in a pull-to-refresh list,
 * loading one server page at a time. Each request goes through getdata, which posts a
 * getMinePublisher command built from uid, nowPage and publisherState. The response is appended to
 * mList, which the adapter shares. The onRefresh field records whether the pending request came
 * from the first load, a pull-down or a load-more, so the callbacks and requestFailed know which
 * list animation to end.
 */
package com.galtevia.cityinformation.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.xrecyclerview.XRecyclerView;
import com.google.gson.Gson;
import com.galtevia.cityinformation.R;
import com.galtevia.cityinformation.adapter.MyPublisherAdapter;
import com.galtevia.cityinformation.model.Constant;
import com.galtevia.cityinformation.model.MinePublisher;
import com.galtevia.cityinformation.okhttp.OkHttpUtils;
import com.galtevia.cityinformation.okhttp.budiler.StringCallback;
import com.galtevia.cityinformation.uitls.SPUtil;
import com.galtevia.cityinformation.uitls.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class RefusePublisherFragment extends BaseFragment {
    private View view;
    private XRecyclerView publisher_list;
    private String uid;
    private List<MinePublisher.PublisherList> mList;
    private MyPublisherAdapter mAdapter;
    /**
     * Page to ask for next; it starts at 1 and goes back to 1 on every refresh.
     */
    private int nowPage = 1;
    /**
     * Page count last reported by the server; load-more stops once nowPage reaches it.
     */
    private int totalPage = 1;
    /**
     * Origin of the pending request: 0 for the first load, 1 for a pull-down refresh, 2 for
     * load-more.
     */
    private int onRefresh = 0;
    private String publisherState = "2";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = LayoutInflater.from(context).inflate(R.layout.fragment_content, null);
        mList = new ArrayList<>();
        uid = SPUtil.getString(context, "uid");
        // The request is started before initView, which sets up the publisher_list and mAdapter
        // that the response callback then uses.
        getdata();
        initView();
        return view;
    }

    private void initView() {
        publisher_list = (XRecyclerView) view.findViewById(R.id.publisher_list);
        publisher_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        publisher_list.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                nowPage = 1;
                // Cleared before the request because onResponse appends, so page 1 replaces the
                // old rows instead of adding to them.
                mList.clear();
                onRefresh = 1;
                getdata();
            }

            @Override
            public void onLoadMore() {
                // With totalPage 3, a pull at nowPage 2 asks for page 3, and the next pull at page
                // 3 only ends loading.
                if (nowPage >= totalPage) {
                    publisher_list.noMoreLoading();
                } else {
                    nowPage++;
                    onRefresh = 2;
                    getdata();
                }
            }
        });
        mAdapter = new MyPublisherAdapter(context, mList, uid);
        publisher_list.setAdapter(mAdapter);
    }


    private void getdata() {
        Map<String, String> params = new HashMap<>();
        final String json = "{\"cmd\":\"getMinePublisher\",\"uid\":\"" + uid + "\",\"nowPage\":\"" + nowPage + "\",\"publisherState\":\"" + publisherState + "\"}";
        params.put("json", json);

        dialog.show();
        OkHttpUtils.post().url(Constant.THE_SERVER_URL).params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.makeText(context, e.getMessage());
                dialog.dismiss();
                requestFailed();
            }

            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                dialog.dismiss();
                MinePublisher minePublisher = gson.fromJson(response, MinePublisher.class);
                // A result of "1" marks a refused request: its resultNote is shown and nothing is
                // added.
                if (minePublisher.getResult().equals("1")) {
                    ToastUtils.makeText(context, minePublisher.getResultNote());
                    requestFailed();
                } else {
                    totalPage = minePublisher.getTotalPage();
                    List<MinePublisher.PublisherList> publisherLists = minePublisher.getPublisherList();

                    mList.addAll(publisherLists);

                    // With one page or none there is nothing more to load, so load-more is
                    // switched off at once.
                    if (totalPage <= 1) {
                        publisher_list.noMoreLoading();
                    }
                    if (onRefresh == 1) {
                        publisher_list.refreshComplete();
                    } else if (onRefresh == 2) {
                        publisher_list.loadMoreComplete();
                    }
                    mAdapter.notifyDataSetChanged();

                }
            }

        });
    }

    /**
     * After a failed request the list stops its refresh or load-more, and a failed page is asked
     * for again on the next pull.
     */
    private void requestFailed() {
        if (onRefresh == 1) {
            publisher_list.refreshComplete();
        } else if (onRefresh == 2) {
            // For example, a failed load of page 3 sets nowPage back to 2.
            nowPage--;
            publisher_list.loadMoreComplete();
        }
    }
}

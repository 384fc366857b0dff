/*
 * Shows the user's comments of commentType "2" for one businessId in a paged XRecyclerView.
 * onCreateView reads businessId and the uid stored through SPUtil, builds the list and requests
 * page 1 with the inherited dialog shown. Each load-more pull raises nowPage and requests that
 * page, and getCommentData appends each successful page to mList, which the adapter renders. A
 * broadcast on the comment-changed action restarts at page 1 with an emptied list. nowPage,
 * totalPage and mList are shared by the scroll listener, the network callbacks and the receiver.
 */
package com.galtevia.cityinformation.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.xrecyclerview.XRecyclerView;
import com.google.gson.Gson;
import com.galtevia.cityinformation.R;
import com.galtevia.cityinformation.adapter.CommentAdapter;
import com.galtevia.cityinformation.model.CommentBean;
import com.galtevia.cityinformation.model.Constant;
import com.galtevia.cityinformation.okhttp.OkHttpUtils;
import com.galtevia.cityinformation.okhttp.budiler.StringCallback;
import com.galtevia.cityinformation.uitls.SPUtil;
import com.galtevia.cityinformation.uitls.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**我的页面评论
 */
public class UserCommentFragment extends BaseFragment {
    private View view;
    private String uid;

    private XRecyclerView user_comment_list;//评论列表

    /**
     * Sent as commentType in every request and also passed to CommentAdapter, so both use the same
     * category.
     */
    private String commentType="2";//评论类别
    private String businessId;
    /**
     * Collects each loaded page in order; it is created in onCreateView and cleared only by the
     * broadcast receiver.
     */
    private List<CommentBean.CommentList> mList;
    private CommentAdapter mAdapter;//评论适配器
    /**
     * Page to request next: starts at 1, is raised by each load-more pull and is set back to 1 by
     * the broadcast.
     */
    private int nowPage = 1;
    /**
     * Page count from the last successful response, and 1 until one arrives. So a pull before any
     * response moves nowPage to 2, finds 2 above 1 and reports no more.
     */
    private int totalPage = 1;

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        //注册评论变更的广播
        IntentFilter mAllFilter = new IntentFilter();
        mAllFilter.addAction("com.galtevia.cityinformation.comment.changed");
        getActivity().registerReceiver(mAllBroad,mAllFilter);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent. businessId must be read before getCommentData runs, because
        // the request includes it.
        view = LayoutInflater.from(context).inflate(R.layout.fragment_user_comment, null);
        Bundle arguments = getArguments();
        if(arguments != null) {
            businessId = arguments.getString("businessId");
        }
        uid = SPUtil.getString(context,"uid");
        mList = new ArrayList<>();
        initView();
        getCommentData(true);
        return view;
    }

    private void initView() {
        user_comment_list=(XRecyclerView)view.findViewById(R.id.user_comment_list);
        user_comment_list.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new CommentAdapter(context,mList,commentType);
        user_comment_list.setAdapter(mAdapter);
        // Pull-to-refresh is off, so onRefresh stays empty and only the broadcast reloads from
        // page 1.
        user_comment_list.setPullRefreshEnabled(false);
        user_comment_list.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // Example: with totalPage 3 and nowPage 3, nowPage becomes 4, which is above 3, so
                // the toast shows and loading is marked finished. nowPage stays at 4, and each
                // later pull raises it again.
                nowPage++;
                if(nowPage <= totalPage) {
                    // The request is asynchronous, so the two calls below run before the page
                    // arrives; onResponse notifies the adapter again after appending.
                    getCommentData(false);
                    mAdapter.notifyDataSetChanged();
                    user_comment_list.refreshComplete();
                } else {
                    ToastUtils.makeText(context,"没有更多了");
                    user_comment_list.noMoreLoading();
                }
            }
        });
    }

    /**获取评论数据*/
    private void getCommentData(boolean isShowDialog) {
        Map<String,String> params = new HashMap<>();

        // Built by string concatenation, so each value goes in verbatim. For nowPage 2 the tail
        // reads "nowPage":"2", and a null uid or businessId is written as the text null.
        String json = "{\"cmd\":\"commentContent\",\"commentType\":\""+commentType+"\",\"uid\":\""+uid+"\",\"commentId\":\""+ businessId +"\",\"nowPage\":\""+nowPage+"\"}";
        params.put("json", json);
        if (isShowDialog) {
            dialog.show();
        }
        // Posts the JSON as a single form parameter named json; one of the callbacks below runs
        // when the call ends.
        OkHttpUtils.post().url(Constant.THE_SERVER_URL)
                .params(params)
                .build()
                .execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.makeText(context,e.getMessage());
                dialog.dismiss();
                // A failed load-more page is asked for again on the next pull.
                if (nowPage > 1) {
                    nowPage--;
                }
            }

            @Override
            public void onResponse(String response, int id) {
                Log.i("6666", "onResponse: "+response);
                Gson gson = new Gson();
                dialog.dismiss();
                CommentBean commentBean = gson.fromJson(response, CommentBean.class);
                // A result of "1" is handled as failure: only resultNote is toasted, and totalPage
                // and mList are left unchanged.
                if(commentBean.getResult().equals("1")) {
                    ToastUtils.makeText(context,commentBean.getResultNote());
                } else {
                    // Updated even when the page has no items, so the next pull compares against
                    // the newest count.
                    totalPage = commentBean.getTotalPage();
                    List<CommentBean.CommentList> commentList = commentBean.getCommentList();
                    // A null or empty list adds nothing and skips the adapter refresh.
                    if(commentList != null && !commentList.isEmpty()) {
                        mList.addAll(commentList);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        });

    }

    /**
     * Puts businessId into the arguments Bundle under the same key that onCreateView reads back.
     */
    public static UserCommentFragment newInstance(String businessId) {
        Bundle args = new Bundle();
        args.putString("businessId", businessId);
        UserCommentFragment fragment = new UserCommentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * On a comment change, resets to page 1, empties mList and refetches without the dialog. The
     * list stays empty until the response appends page 1.
     */
    private BroadcastReceiver mAllBroad = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            nowPage = 1;
            mList.clear();
            getCommentData(false);
            mAdapter.notifyDataSetChanged();
        }
    };
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the receiver registered in onAttach, looked up again through getActivity.
        getActivity().unregisterReceiver(mAllBroad);
    }
}

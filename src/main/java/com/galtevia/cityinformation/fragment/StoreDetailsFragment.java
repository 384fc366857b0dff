/*
 * Shows a store's introduction text above a vertical list of detail pictures, both passed in as
 * fragment arguments. newInstance stores them under the keys "mStoreIntroduce" and
 * "mDetailsPicture", and onCreateView reads them back. initView then gives the text to a TextView
 * and the picture list to StoreDetailsPictureAdapter. A row in the layout opens
 * BusinessSettledActivity.
 */
package com.galtevia.cityinformation.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.galtevia.cityinformation.R;
import com.galtevia.cityinformation.activity.BusinessSettledActivity;
import com.galtevia.cityinformation.activity.MyApplication;
import com.galtevia.cityinformation.adapter.StoreDetailsPictureAdapter;
import com.dorrivik.huaihuatransit.app.util.abLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StoreDetailsFragment extends BaseFragment {
    private View view;
    private TextView mStoreContent;
    private String mStoreIntroduce;
    private RecyclerView picture_list;
    private ArrayList<String> mDetailsPicture;
    private StoreDetailsPictureAdapter mStoreDetailsPictureAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = LayoutInflater.from(context).inflate(R.layout.fragment_store_details, null);
        Bundle bundle = getArguments();
        // Without arguments both fields stay null, and initView passes those nulls on to the
        // TextView and the adapter.
        if (bundle != null) {
            mStoreIntroduce = bundle.getString("mStoreIntroduce");
            mDetailsPicture = (ArrayList<String>) bundle.getSerializable("mDetailsPicture");
            // Logs the picture list as JSON under an error-level tag.
            abLog.INSTANCE.e("图片.......", new Gson().toJson(mDetailsPicture));
        }
        initView();
        return view;
    }

    private void initView() {
        mStoreContent = (TextView) view.findViewById(R.id.text_store_dec_content);
        picture_list = (RecyclerView) view.findViewById(R.id.picture_list);
        picture_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        mStoreContent.setText(mStoreIntroduce);
        mStoreDetailsPictureAdapter = new StoreDetailsPictureAdapter(context, mDetailsPicture);
        picture_list.setAdapter(mStoreDetailsPictureAdapter);
        view.findViewById(R.id.linear_release_business_settled).setOnClickListener(v -> {
            MyApplication.openActivity(context, BusinessSettledActivity.class);
        });
    }


    /**
     * Builds the fragment with its arguments already set, so they are available when onCreateView
     * runs.
     */
    public static StoreDetailsFragment newInstance(String storeIntroduce, List<String> storeDetailsPicture) {

        Bundle args = new Bundle();
        args.putString("mStoreIntroduce", storeIntroduce);
        // The list is stored as a Serializable and onCreateView casts it back to
        // ArrayList<String>, so the caller's list has to be an ArrayList.
        args.putSerializable("mDetailsPicture", (Serializable) storeDetailsPicture);
        StoreDetailsFragment fragment = new StoreDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

}

/*
 * Reuses StoreDetailsPictureAdapter without changes, handing it a new ArrayList copy of the
 * pictures so later edits to the caller's list do not reach the adapter.
 */
package com.galtevia.cityinformation.adapter;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 类功能:帖子详情的图片列表适配器，与商家详情图片列表相同
 */
public class PublisherDetailsPictureAdapter extends StoreDetailsPictureAdapter {

    public PublisherDetailsPictureAdapter(Activity activity, List<String> pictureList) {
        super(activity, new ArrayList<>(pictureList));
    }
}

/*
 * Shows the given image URLs as full-screen pages of a ViewPager, with one ImageView per URL
 * loaded by Glide; tapping any image dismisses the dialog.
 */
package com.galtevia.cityinformation.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.galtevia.cityinformation.R;
import com.galtevia.cityinformation.adapter.MyViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 类功能:全屏查看大图的dialog，左右滑动切换图片，点击图片关闭
 */
public class SeePictureDialog extends Dialog {

    public SeePictureDialog(Context context, List<String> pictureList) {
        super(context, R.style.Dialog);
        setContentView(R.layout.dialog_see_picture);
        // All pages are built up front, so every image starts loading when the dialog is
        // constructed.
        List<View> views = new ArrayList<>();
        for (String url : pictureList) {
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(v -> dismiss());
            Glide.with(context).load(url).into(imageView);
            views.add(imageView);
        }
        ((ViewPager) findViewById(R.id.vp_see_picture)).setAdapter(new MyViewPagerAdapter(views));
    }

    public void show() {
        super.show();
        // The window is resized after super.show() here and stretched to fill the screen in both
        // directions.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}

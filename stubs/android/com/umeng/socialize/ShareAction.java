package com.umeng.socialize;

// Stand-in for the share SDK's ShareAction (share SDK not served by any registry; share services
// are not rebuilt): a plain dialog lists the platforms; no platform app is here, so a tap reports
// onStart then onError, and closing the board reports onCancel.

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;

/**
 * 类功能:分享面板，列出可选平台
 */
public class ShareAction {
    private final Activity mActivity;
    private SHARE_MEDIA[] mPlatforms = new SHARE_MEDIA[0];
    private UMWeb mWeb;
    private UMShareListener mListener;

    public ShareAction(Activity activity) {
        mActivity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        mPlatforms = platforms;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        mWeb = web;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        mListener = listener;
        return this;
    }

    public void open(ShareBoardConfig config) {
        String[] names = new String[mPlatforms.length];
        for (int i = 0; i < mPlatforms.length; i++) {
            names[i] = mPlatforms[i].getShowWord();
        }
        new AlertDialog.Builder(mActivity)
                .setTitle(mWeb.getTitle())
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mListener.onStart(mPlatforms[which]);
                        mListener.onError(mPlatforms[which], new Throwable("未安装该应用"));
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        mListener.onCancel(null);
                    }
                })
                .show();
    }
}

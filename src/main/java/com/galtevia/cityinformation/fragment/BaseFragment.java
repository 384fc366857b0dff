/*
 * Gives subclasses the host context and a ready loading dialog with an empty message, both set
 * when the fragment attaches.
 */
package com.galtevia.cityinformation.fragment;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.galtevia.cityinformation.dialog.ProgressDialog;

/**
 * 类功能:Fragment基类，提供所在Activity的context和加载中的dialog
 */
public class BaseFragment extends Fragment {
    protected Context context;
    protected Dialog dialog;

    @Override
    public void onAttach(Context context) {
        // Set before super, which calls onAttach(Activity) that subclasses override.
        this.context = context;
        // A new dialog is created on each attach, replacing any earlier one.
        dialog = ProgressDialog.createLoadingDialog(context, "");
        super.onAttach(context);
    }
}

/*
 * Shows a full-width dialog docked at the bottom of the screen that lists first-level classify
 * entries through ChooseInformationReleaseTypeAdapter, with a title header above the list and a
 * cancel footer below it. The constructor stores the texts, the list and the listener before
 * calling initView, because initView reads all of them while building the views. Tapping a data
 * row passes its zero-based index in firstClassifyList to the listener and closes the dialog,
 * while the footer only closes it. show() reapplies the window layout each time before the base
 * show.
 */
package com.galtevia.cityinformation.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.galtevia.cityinformation.R;
import com.galtevia.cityinformation.adapter.ChooseInformationReleaseTypeAdapter;
import com.galtevia.cityinformation.model.HomeBean;

import java.util.List;

public class ChooseInformationReleaseTypeDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private ListView information_list;
    private ChooseInformationReleaseTypeAdapter mAdapter;
    private OnChooseItemClickListener mClickListener;
    private View headerView, footerView;
    private String sureText,cancelText;
    private List<HomeBean.ClassifyList.FirstClassifyList> firstClassifyList;

    public ChooseInformationReleaseTypeDialog(Context context,String sureText,String cancelText,List<HomeBean.ClassifyList.FirstClassifyList> firstClassifyList,OnChooseItemClickListener click) {
        super(context);
        this.context = context;
        this.firstClassifyList =firstClassifyList;
        this.mClickListener = click;
        this.sureText = sureText;
        this.cancelText = cancelText;
        initView();
    }

    private void initView() {
        setContentView(R.layout.choose_information_release_dialog);
        information_list = findViewById(R.id.information_list);
        // Inflating with a null parent means the header gets its layout params from the ListView
        // when it is added, not from the root of its layout file.
        headerView = LayoutInflater.from(context).inflate(R.layout.head_choose_information_type, null);
        TextView dialog_title = headerView.findViewById(R.id.dialog_title);
        dialog_title.setText(sureText);
        footerView = LayoutInflater.from(context).inflate(R.layout.foot_choose_information_type, null);
        // Cancel taps go to this dialog's onClick, which matches R.id.text_cancel and only
        // dismisses.
        footerView.findViewById(R.id.text_cancel).setOnClickListener(this);
        TextView text_cancel = footerView.findViewById(R.id.text_cancel);
        text_cancel.setText(cancelText);
        // The header sits at list position 0 and the footer after the last data row, neither of
        // them selectable. The item click handler relies on this layout.
        if (headerView != null) information_list.addHeaderView(headerView, null, false);
        if (footerView != null) information_list.addFooterView(footerView, null, false);
        mAdapter = new ChooseInformationReleaseTypeAdapter(context, firstClassifyList);
        information_list.setAdapter(mAdapter);
        information_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // ListView positions count the header as 0, so the first data row arrives as 1 and
                // becomes index 0 here. For example, tapping the third entry gives i = 3 and
                // reports 2.
                mClickListener.sure(i-1);
                dismiss();
            }
        });
        try {
            // The platform title divider is looked up by its full resource name. If the window has
            // no such view, findViewById returns null and the catch absorbs the resulting
            // exception, so the dialog still builds.
            int dividerID = context.getResources().getIdentifier("android:id/titleDivider", null, null);
            View divider = findViewById(dividerID);
            divider.setBackgroundColor(Color.TRANSPARENT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.text_cancel:
                dismiss();
                break;
        }
    }

    public void show() {
        // Window attributes are set right before every show, with offsets 0,0 so the dialog sits
        // flush against the bottom edge.
        windowDeploy(0, 0);
        super.show();
    }

    /**
     * 设置窗口显示
     *
     * @param x
     *            设置x坐标
     * @param y
     *            设置y坐标
     */
    public void windowDeploy(int x, int y) {
        Window window = getWindow(); // 得到对话框窗口
        window.setBackgroundDrawableResource(R.drawable.transpant_bg); // 设置窗口背景
        WindowManager.LayoutParams wl = window.getAttributes();
        // 设置窗口宽度为充满全屏
        DisplayMetrics d = context.getApplicationContext().getResources().getDisplayMetrics();
        // The width is the full display width in pixels taken from the application's metrics, so
        // 1080 px gives 1080. The factor 1 keeps it at 100 %.
        wl.width = d.widthPixels * 1;
        // 设置窗口显示位置
        wl.x = x;
        wl.y = y;
        // 设置窗口停靠在底部
        wl.gravity = Gravity.BOTTOM;
        window.setAttributes(wl);
    }

    /**
     * 选择列表项的监听接口
     */
    public interface OnChooseItemClickListener {
        /**
         * 选中某一项后执行的操作
         */
        void sure(int position);
    }

}

/*
 * Shows the same bottom-docked list layout as the release type dialog, but with pinning options
 * from TopMoney.TopList rendered through ChooseIsTopAdapter. The header and footer are added with
 * default selectability, so the item click handler must screen out their positions itself. Tapping
 * a data row hands that entry's ID, money and time to the listener and closes the dialog, while
 * the cancel footer calls the listener's cancel before closing. show() applies the window layout
 * before every base show.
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
import android.widget.ListView;
import android.widget.TextView;

import com.galtevia.cityinformation.R;
import com.galtevia.cityinformation.adapter.ChooseIsTopAdapter;
import com.galtevia.cityinformation.model.TopMoney;

import java.util.ArrayList;
import java.util.List;

public class ChooseIsTopDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private ListView isTop_list;
    private ChooseIsTopAdapter mAdapter;
    private OnChooseItemClickListener mClickListener;
    private View headerView, footerView;
    private String sureText,cancelText;
    /**
     * The empty list only holds until the constructor replaces it with the caller's list, which
     * happens before initView runs.
     */
    private List<TopMoney.TopList> mList= new ArrayList<>();

    public ChooseIsTopDialog(Context context, String sureText, String cancelText,List<TopMoney.TopList> mList, OnChooseItemClickListener click) {
        super(context);
        this.context = context;
        this.mClickListener = click;
        this.sureText = sureText;
        this.cancelText = cancelText;
        this.mList =mList;
        initView();
    }

    private void initView() {
        setContentView(R.layout.choose_information_release_dialog);
        isTop_list = findViewById(R.id.information_list);
        headerView = LayoutInflater.from(context).inflate(R.layout.head_choose_information_type, null);
        TextView dialog_title = headerView.findViewById(R.id.dialog_title);
        dialog_title.setText(sureText);
        footerView = LayoutInflater.from(context).inflate(R.layout.foot_choose_information_type, null);
        footerView.findViewById(R.id.text_cancel).setOnClickListener(this);
        TextView text_cancel = footerView.findViewById(R.id.text_cancel);
        text_cancel.setText(cancelText);
        // The one-argument addHeaderView and addFooterView leave both views selectable, so their
        // taps also reach the item listener below.
        if (headerView != null) isTop_list.addHeaderView(headerView);
        if (footerView != null) isTop_list.addFooterView(footerView);
        mAdapter = new ChooseIsTopAdapter(context, mList);
        isTop_list.setAdapter(mAdapter);
        isTop_list.setOnItemClickListener((adapterView, view, i, l) -> {
            // With three options, the header is at position 0, the rows at 1 to 3 and the footer
            // at 4. That gives indexes -1 and 3, which fall outside the list and are ignored.
            int index = i - 1;
            // 点击头部或底部时不对应任何数据项
            if (index < 0 || index >= mList.size()) {
                return;
            }
            // All three values come from the same entry, so the listener gets a consistent ID,
            // price and duration.
            mClickListener.sure(mList.get(index).getTopID(),mList.get(index).getTopMoney(),mList.get(index).getTopTime());
            dismiss();
        });
        try {
            // Clears the platform title divider when it exists. If it is absent, the null view
            // throws and the catch lets setup finish.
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
                // Cancel notifies the listener before dismissing, so the caller can react when no
                // option was chosen.
                mClickListener.cancel();
                dismiss();
                break;
        }
    }

    public void show() {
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
        // The dialog spans the full display width, with offsets 0,0 relative to the bottom edge.
        wl.width = d.widthPixels * 1;
        // 设置窗口显示位置
        wl.x = x;
        wl.y = y;
        // 设置窗口停靠在底部
        wl.gravity = Gravity.BOTTOM;
        window.setAttributes(wl);
    }

    /**
     * 选择置顶方式的监听接口
     */
    public interface OnChooseItemClickListener {
        /**
         * 选中某一置顶方式后执行的操作
         */
        void sure(String topID, String topMoney, String topTime);
        void cancel();
    }

}

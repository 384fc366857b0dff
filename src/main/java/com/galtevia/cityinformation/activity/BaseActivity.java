/*
 * A common base screen for activities. In onCreate it sets a shared title-bar layout, builds a
 * loading dialog and registers the instance with AppManager. hideBack takes a flag from 1 to 4
 * that picks which title-bar areas are visible, and setTitleText and setEditText fill in the title
 * or the search field. Clicks on the location area, the search icon and the release text go to
 * onClick, which is empty here.
 */
package com.galtevia.cityinformation.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtevia.cityinformation.R;
import com.galtevia.cityinformation.dialog.ProgressDialog;
import com.galtevia.cityinformation.uitls.AppManager;

public class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    protected Context context;
    /**
     * Loading dialog built with an empty message in onCreate; nothing in this class shows it.
     */
    protected Dialog dialog1;
    protected EditText editKey;//搜索框

    private LinearLayout lay_bg;
    private ImageView Iv_base_back;

    //城市定位
    private TextView mCityLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        // context refers to the activity itself rather than the application context, so
        // setTitleText resolves resources through this activity.
        context = BaseActivity.this;
        dialog1 = ProgressDialog.createLoadingDialog(context, "");
        AppManager.addActivity(this);
    }

    /**
     * Must run after onCreate has set the base layout, because every view is looked up and used
     * without a null check. Each call finds the same views again and re-wires their listeners.
     */
    public void hideBack(int flag) {
        LinearLayout mLeft = (LinearLayout) findViewById(R.id.ly_base_left);
        Iv_base_back = (ImageView) findViewById(R.id.Iv_base_back);
        LinearLayout mLocation = (LinearLayout) findViewById(R.id.ly_base_location);
        mCityLocation = (TextView) findViewById(R.id.text_city_location);
        mLocation.setOnClickListener(this);

        LinearLayout mCenter = (LinearLayout) findViewById(R.id.ly_base_center);
        LinearLayout mBaseSearch = (LinearLayout) findViewById(R.id.base_search);
        editKey = (EditText) findViewById(R.id.a_key_edt_search);
        findViewById(R.id.im_search).setOnClickListener(this);
        TextView mTitleText = (TextView) findViewById(R.id.tv_base_titleText);

        LinearLayout mRight = (LinearLayout) findViewById(R.id.ly_base_right);
        findViewById(R.id.text_base_release).setOnClickListener(this);
        // The back icon closes the activity directly, while the other three wired views go to
        // onClick.
        Iv_base_back.setOnClickListener(v -> finish());
        // A flag outside 1 to 4 leaves every visibility as the layout set it. Flag 2 hides the
        // whole left area but does not touch the back icon or location view. Flags 1, 3 and 4
        // differ only in showing the title or the search box, and in whether the right area shows.
        switch (flag) {
            case 1:
                mLeft.setVisibility(View.VISIBLE);
                Iv_base_back.setVisibility(View.VISIBLE);
                mLocation.setVisibility(View.GONE);
                mCenter.setVisibility(View.VISIBLE);
                mTitleText.setVisibility(View.VISIBLE);
                mBaseSearch.setVisibility(View.GONE);
                mRight.setVisibility(View.GONE);
                break;
            case 2:
                mLeft.setVisibility(View.GONE);
                mCenter.setVisibility(View.VISIBLE);
                mTitleText.setVisibility(View.VISIBLE);
                mBaseSearch.setVisibility(View.GONE);
                mRight.setVisibility(View.GONE);
                break;
            case 3://搜索
                mLeft.setVisibility(View.VISIBLE);
                Iv_base_back.setVisibility(View.VISIBLE);
                mLocation.setVisibility(View.GONE);
                mCenter.setVisibility(View.VISIBLE);
                mTitleText.setVisibility(View.GONE);
                mBaseSearch.setVisibility(View.VISIBLE);
                mRight.setVisibility(View.VISIBLE);
                break;
            case 4:
                mLeft.setVisibility(View.VISIBLE);
                Iv_base_back.setVisibility(View.VISIBLE);
                mLocation.setVisibility(View.GONE);
                mCenter.setVisibility(View.VISIBLE);
                mTitleText.setVisibility(View.VISIBLE);
                mBaseSearch.setVisibility(View.GONE);
                mRight.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Receives clicks from the location area, search icon and release text wired in hideBack. It
     * does nothing unless a subclass overrides it.
     */
    @Override
    public void onClick(View v) {
    }

    /**
     * Looks up the title view on each call and applies the app_main_default color list along with
     * the text.
     */
    public void setTitleText(String text) {
        TextView titleTv = (TextView) findViewById(R.id.tv_base_titleText);
        ColorStateList csl1 = context.getResources().getColorStateList(R.color.app_main_default);
        titleTv.setText(text);
        titleTv.setTextColor(csl1);
    }

    /**
     * Sets both the content and the hint of the search field, found by id on each call. This works
     * whether or not hideBack has made the field visible.
     */
    public void setEditText(String text, String hint) {
        EditText searchKey = (EditText) findViewById(R.id.a_key_edt_search);
        searchKey.setText(text);
        searchKey.setHint(hint);
    }
}

/*
 * Submits a new post under a category pair chosen before this screen opens; the first and second
 * category ids and the title come from the launching intent. onClick requires non-empty trimmed
 * content, phone and address, checked in that order, and toasts the first that is missing. submit
 * then posts a "submitReleaseInfo" command, with the stored city, area and uid added, as the
 * "json" form field. On result "0" it broadcasts that the home list changed and closes; otherwise
 * the server's note is shown.
 */
package com.galtevia.cityinformation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.galtevia.cityinformation.R;
import com.galtevia.cityinformation.model.Constant;
import com.galtevia.cityinformation.model.HomeBean;
import com.galtevia.cityinformation.okhttp.OkHttpUtils;
import com.galtevia.cityinformation.okhttp.budiler.StringCallback;
import com.galtevia.cityinformation.uitls.SPUtil;
import com.galtevia.cityinformation.uitls.ToastUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 类功能:发布信息，按选择的一级、二级分类提交内容、电话和地址
 */
public class ReleaseInformationActivity extends BaseActivity {
    private EditText mContent;
    private EditText mPhone;
    private EditText mAddress;
    /**
     * Both category ids are read once in onCreate and only used when submit builds the request.
     */
    private String firstClassifyId;
    private String secondClassifyId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_information);
        firstClassifyId = getIntent().getStringExtra("firstClassifyId");
        secondClassifyId = getIntent().getStringExtra("secondClassifyId");
        hideBack(1);
        setTitleText(getIntent().getStringExtra("title"));
        mContent = (EditText) findViewById(R.id.edit_release_content);
        mPhone = (EditText) findViewById(R.id.edit_release_phone);
        mAddress = (EditText) findViewById(R.id.edit_release_address);
        findViewById(R.id.btn_release_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_release_submit:
                String content = mContent.getText().toString().trim();
                String phone = mPhone.getText().toString().trim();
                String address = mAddress.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.makeText(context, "请输入发布内容");
                } else if (TextUtils.isEmpty(phone)) {
                    // The phone is checked only for emptiness here, not for format.
                    ToastUtils.makeText(context, "请输入联系电话");
                } else if (TextUtils.isEmpty(address)) {
                    ToastUtils.makeText(context, "请输入地址");
                } else {
                    submit(content, phone, address);
                }
                break;
        }
    }

    private void submit(String content, String phone, String address) {
        Map<String, String> params = new HashMap<>();
        // Every value, including the category ids from the intent, goes through JSONObject.quote,
        // so quotes or backslashes in user text cannot break the JSON.
        String json = "{\"cmd\":\"submitReleaseInfo\",\"firstClassifyId\":" + JSONObject.quote(firstClassifyId)
                + ",\"secondClassifyId\":" + JSONObject.quote(secondClassifyId)
                + ",\"content\":" + JSONObject.quote(content) + ",\"phone\":" + JSONObject.quote(phone)
                + ",\"address\":" + JSONObject.quote(address)
                + ",\"city\":" + JSONObject.quote(SPUtil.getString(context, "city"))
                + ",\"area\":" + JSONObject.quote(SPUtil.getString(context, "area"))
                + ",\"uid\":" + JSONObject.quote(SPUtil.getString(context, "uid")) + "}";
        params.put("json", json);
        Log.i("6666", "submitReleaseInfo: " + json);
        // The dialog is dismissed in both callbacks, so it closes on network failure as well as on
        // a reply.
        dialog1.show();
        OkHttpUtils.post().url(Constant.THE_SERVER_URL)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.makeText(context, e.getMessage());
                        dialog1.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        dialog1.dismiss();
                        // HomeBean is read only for result and resultNote; "0" means the post was
                        // accepted.
                        HomeBean homeBean = new Gson().fromJson(response, HomeBean.class);
                        if (homeBean.getResult().equals("0")) {
                            ToastUtils.makeText(context, "发布成功");
                            // 通知首页刷新列表
                            sendBroadcast(new Intent("com.galtevia.cityinformation.home.changed"));
                            // Finishing after the broadcast returns to the previous screen once
                            // the post is stored.
                            finish();
                        } else {
                            ToastUtils.makeText(context, homeBean.getResultNote());
                        }
                    }
                });
    }
}

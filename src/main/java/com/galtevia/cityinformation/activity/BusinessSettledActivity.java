/*
 * Runs the merchant sign-up screen: onCreate fills the description and annual fee text from values
 * read through SPUtil under "describe" and "annualFee", then wires the submit button. onClick
 * checks the trimmed name, phone and address in a fixed order and toasts only the first failure,
 * so each tap shows at most one message. When every check passes, submit builds a JSON command,
 * adds the stored city, area and uid, and posts it as the single "json" form field. A result of
 * "0" closes the screen; any other result shows the server's note.
 */
package com.galtevia.cityinformation.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.galtevia.cityinformation.R;
import com.galtevia.cityinformation.model.Constant;
import com.galtevia.cityinformation.model.HomeBean;
import com.galtevia.cityinformation.okhttp.OkHttpUtils;
import com.galtevia.cityinformation.okhttp.budiler.StringCallback;
import com.galtevia.cityinformation.uitls.SPUtil;
import com.galtevia.cityinformation.uitls.StringUtils;
import com.galtevia.cityinformation.uitls.ToastUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 类功能:商家入驻，显示首页保存的入驻说明和年费，提交商家名称、电话和地址
 */
public class BusinessSettledActivity extends BaseActivity {
    private EditText mName;
    private EditText mPhone;
    private EditText mAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_settled);
        hideBack(1);
        setTitleText("商家入驻");
        ((TextView) findViewById(R.id.text_business_describe)).setText(SPUtil.getString(context, "describe"));
        ((TextView) findViewById(R.id.text_business_annual_fee)).setText("入驻年费：" + SPUtil.getString(context, "annualFee"));
        mName = (EditText) findViewById(R.id.edit_business_name);
        mPhone = (EditText) findViewById(R.id.edit_business_phone);
        mAddress = (EditText) findViewById(R.id.edit_business_address);
        // The activity itself is the click listener, and onClick dispatches by view id, so only
        // this button's id is handled there.
        findViewById(R.id.btn_business_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_business_submit:
                String name = mName.getText().toString().trim();
                String phone = mPhone.getText().toString().trim();
                String address = mAddress.getText().toString().trim();
                // An empty phone is reported before its format is checked, so isMatchesPhone never
                // sees an empty string.
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.makeText(context, "请输入商家名称");
                } else if (TextUtils.isEmpty(phone)) {
                    ToastUtils.makeText(context, "请输入手机号");
                } else if (!StringUtils.isMatchesPhone(phone)) {
                    ToastUtils.makeText(context, "请输入正确的手机号");
                } else if (TextUtils.isEmpty(address)) {
                    ToastUtils.makeText(context, "请输入商家地址");
                } else {
                    submit(name, phone, address);
                }
                break;
        }
    }

    private void submit(String name, String phone, String address) {
        Map<String, String> params = new HashMap<>();
        // JSONObject.quote escapes and wraps each value, so typed text with a quote mark stays
        // valid JSON; for example a name a"b is written as "a\"b".
        String json = "{\"cmd\":\"submitBusinessInformation\",\"name\":" + JSONObject.quote(name)
                + ",\"phone\":" + JSONObject.quote(phone) + ",\"address\":" + JSONObject.quote(address)
                + ",\"city\":" + JSONObject.quote(SPUtil.getString(context, "city"))
                + ",\"area\":" + JSONObject.quote(SPUtil.getString(context, "area"))
                + ",\"uid\":" + JSONObject.quote(SPUtil.getString(context, "uid")) + "}";
        params.put("json", json);
        Log.i("6666", "submitBusinessInformation: " + json);
        // The progress dialog is shown before the request and dismissed in both callbacks, so it
        // closes whether the request fails or a reply arrives.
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
                        // HomeBean is used here only for its result and resultNote fields; "0" in
                        // result means the server accepted the application.
                        HomeBean homeBean = new Gson().fromJson(response, HomeBean.class);
                        if (homeBean.getResult().equals("0")) {
                            ToastUtils.makeText(context, "提交成功");
                            finish();
                        } else {
                            ToastUtils.makeText(context, homeBean.getResultNote());
                        }
                    }
                });
    }
}

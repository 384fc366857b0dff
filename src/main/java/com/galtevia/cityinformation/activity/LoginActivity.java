/*
 * Signs a user in with phone and password: onClick requires both trimmed fields to be non-empty,
 * then login posts a "login" command as the "json" form field. On result "0" the returned uid is
 * saved through SPUtil under "uid", the key the submit screens read when they build requests, then
 * MainActivity opens and this screen finishes. Any other result shows the server's resultNote. The
 * reply is read with JSONObject rather than Gson.
 */
package com.galtevia.cityinformation.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.galtevia.cityinformation.R;
import com.galtevia.cityinformation.model.Constant;
import com.galtevia.cityinformation.okhttp.OkHttpUtils;
import com.galtevia.cityinformation.okhttp.budiler.StringCallback;
import com.galtevia.cityinformation.uitls.SPUtil;
import com.galtevia.cityinformation.uitls.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 类功能:登录页面，手机号和密码登录，成功后保存uid进入主页面
 */
public class LoginActivity extends BaseActivity {
    private EditText mPhone;
    private EditText mPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        hideBack(2);
        setTitleText("登录");
        mPhone = (EditText) findViewById(R.id.edit_login_phone);
        mPassword = (EditText) findViewById(R.id.edit_login_password);
        findViewById(R.id.btn_login).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                String phone = mPhone.getText().toString().trim();
                String password = mPassword.getText().toString().trim();
                // Only emptiness is checked here; whether the phone and password match is left to
                // the server, whose resultNote is shown on failure.
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.makeText(context, "请输入手机号");
                } else if (TextUtils.isEmpty(password)) {
                    ToastUtils.makeText(context, "请输入密码");
                } else {
                    login(phone, password);
                }
                break;
        }
    }

    private void login(String phone, String password) {
        Map<String, String> params = new HashMap<>();
        // quote escapes each value, so a password containing quotes or backslashes cannot break
        // the JSON text.
        String json = "{\"cmd\":\"login\",\"phone\":" + JSONObject.quote(phone) + ",\"password\":" + JSONObject.quote(password) + "}";
        params.put("json", json);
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
                        // getString throws JSONException when a key is missing, for example a
                        // success reply without uid; the catch only prints the trace, and the
                        // dialog has already been dismissed above.
                        try {
                            JSONObject object = new JSONObject(response);
                            if (object.getString("result").equals("0")) {
                                // The uid is saved before MainActivity opens, so screens reached
                                // from there can put it in their requests.
                                SPUtil.putString(context, "uid", object.getString("uid"));
                                MyApplication.openActivity(context, MainActivity.class);
                                // Finishing removes this screen from the back stack, so Back from
                                // the main page does not return to login.
                                finish();
                            } else {
                                ToastUtils.showMessageShort(context, object.getString("resultNote"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}

/*
 * Lets a signed-in user top up a balance by reading an amount and a payment method, asking the
 * server for an order id, then asking for charge info on that order, and finally handing the order
 * to BeeCloud's payment SDK. Each step starts only from the reply to the one before, and the order
 * id and amount pass between steps through fields. The SDK's outcome comes back through
 * bcCallback, which posts a code to handler so the toast and finish() run through that handler's
 * looper.
 */
package com.galtevia.cityinformation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.beecloud.BCPay;
import cn.beecloud.async.BCCallback;
import cn.beecloud.async.BCResult;
import cn.beecloud.entity.BCPayResult;
import cn.beecloud.entity.BCReqParams;

import com.google.gson.Gson;
import com.galtevia.cityinformation.R;
import com.galtevia.cityinformation.model.BaseBean;
import com.galtevia.cityinformation.model.Constant;
import com.galtevia.cityinformation.okhttp.OkHttpUtils;
import com.galtevia.cityinformation.okhttp.budiler.PostFormBuilder;
import com.galtevia.cityinformation.okhttp.budiler.StringCallback;
import com.galtevia.cityinformation.uitls.SPUtil;
import com.galtevia.cityinformation.uitls.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeActivity extends BaseActivity {

    private EditText mRecharge;
    private RadioGroup mGroup;
    /**
     * Set to "wx" or "alipay" by the radio group; stays null until the user picks a method.
     */
    private String channel;
    private TextView mSureRecharge;
    private String money;
    private String uid;
    /**
     * Payment method code: "1" for WeChat, "2" for Alipay, and "3" until a method is chosen, which
     * submit treats as no selection.
     */
    private String type = "3";
    /**
     * Order id from the getOrderNumber reply; getCharge also uses it as the bill number given to
     * the SDK.
     */
    private String orderId;
    /**
     * Charge string from the getChargeInfo reply; it is only logged, while the SDK request is
     * built from the amount, channel and order id.
     */
    private String charge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        // uid is read once here and sent with each order request, so a change to the stored uid
        // takes effect only when the activity is created again.
        uid = SPUtil.getString(context, "uid");
        hideBack(1);
        setTitleText("充值");
        initView();
        // 初始化微信支付
        BCPay.initWechatPay(this, "YOUR_WECHAT_APP_ID");
    }

    private void initView() {
        mRecharge = (EditText) findViewById(R.id.edit_recharge_money);//充值金额
        mRecharge.setOnClickListener(this);

        mGroup = (RadioGroup) findViewById(R.id.radio_recharge_group);
        // Checked ids other than the two payment buttons leave channel and type as they were.
        mGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (R.id.rabtn_check_recharge_wx == checkedId) {
                channel = "wx";
                type = "1";
            } else if (R.id.rabtn_check_recharge_apilay == checkedId) {
                channel = "alipay";
                type = "2";
            }
        });

        mSureRecharge = (TextView) findViewById(R.id.text_sure_recharge);//确认充值
        mSureRecharge.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit_recharge_money:
                mRecharge.setCursorVisible(true);
                break;
            case R.id.text_sure_recharge:
                submit();
                break;
            default:
                break;
        }
    }

    private void submit() {
        money = mRecharge.getText().toString().trim();//充值金额

        // The amount is checked before the method, so a user missing both sees only the amount
        // prompt. It must also read as a plain decimal, since getCharge parses it after ordering.
        if (TextUtils.isEmpty(money)) {
            ToastUtils.makeText(context, "请输入充值金额");
        } else if (!money.matches("\\d+\\.?\\d*|\\.\\d+")) {
            ToastUtils.makeText(context, "请输入正确的充值金额");
        } else if (type.equals("3")) {
            ToastUtils.makeText(context, "请选择充值方式");
        } else {
            getOrderNumber();
        }
    }

    /**
     * Asks the server to create an order for money, quoted as a JSON string so any text in it
     * stays inside the value. A result of "1" shows the server's note; otherwise a non-empty
     * orderId starts getCharge, and an empty one ends the flow with no message.
     */
    private void getOrderNumber() {
        Map<String, String> params = new HashMap<>();
        String json = "{\"cmd\":\"getOrderNumber\",\"uid\":\"" + uid + "\",\"payType\":\"3\",\"amount\":" + JSONObject.quote(money) + "}";
        params.put("json", json);
        Log.i("6666", "getOrderNumber: " + json);
        ((PostFormBuilder) OkHttpUtils.post().url(Constant.THE_SERVER_URL)).params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.makeText(context, e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                Log.i("6666", "getOrderNumber: " + response);
                Gson gson = new Gson();
                BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                if (baseBean.getResult().equals("1")) {
                    ToastUtils.makeText(context, baseBean.getResultNote());
                } else {
                    orderId = baseBean.getOrderId();
                    if (!TextUtils.isEmpty(orderId)) {
                        // submit let only a plain decimal through, so money parses here. Charge
                        // info and payment are both tied to this order id.
                        getCharge(Double.parseDouble(money), "充值", channel, orderId);
                    }
                }
            }
        });
    }

    /**
     * Requests charge info for an order, then on result "0" starts the SDK payment. The server
     * gets the amount in yuan as Double's text, while the SDK gets fen: 12.5 is sent as "12.5" and
     * billed as 1250. Rounding instead of truncating matters because yuan times 100 in a double
     * can land just below a whole number of fen.
     */
    private void getCharge(Double mtotalMoney, String body, String channel, String orderId) {
        // 元转换为分
        int amount = (int) Math.round(mtotalMoney * 100);
        Map<String, String> params = new HashMap<>();
        String json = "{\"cmd\":\"getChargeInfo\",\"amount\":\"" + mtotalMoney + "\",\"orderId\":\"" + orderId + "\",\"channel\":\"beecloud\",\"body\":\"" + body + "\"}";
        params.put("json", json);
        Log.i("6666", "getOrderNumber: " + json);
        // The progress dialog is dismissed in both callbacks, before the reply is parsed.
        dialog1.show();
        ((PostFormBuilder) OkHttpUtils.post().url(Constant.THE_SERVER_URL)).params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.makeText(context, e.getMessage());
                dialog1.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                Log.i("6666", "getOrderNumber: " + response);
                dialog1.dismiss();
                // result starts as "1", so a reply that isn't JSON or lacks result falls to the
                // else branch and shows resultNote, which is then empty.
                String result = "1";
                String resultNote = "";
                try {
                    JSONObject object = new JSONObject(response);
                    // has and isNull are both checked so a missing key or a JSON null keeps the
                    // default value.
                    if (object.has("result") && !object.isNull("result")) {
                        result = object.getString("result");
                    }
                    if (object.has("resultNote") && !object.isNull("resultNote")) {
                        resultNote = object.getString("resultNote");
                    }
                    if (object.has("charge") && !object.isNull("charge")) {
                        charge = object.getString("charge");
                    }
                    Log.i("charge", "onResponse: " + charge);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (result.equals("0")) {
                    BCPay.PayParams payParam = new BCPay.PayParams();
                    // channel here is the parameter, filled from the field that submit made sure
                    // is set, so one of the two branches sets channelType.
                    if (channel.equals("alipay")) {
                        payParam.channelType = BCReqParams.BCChannelTypes.ALI_APP;
                    } else if (channel.equals("wx")) {
                        payParam.channelType = BCReqParams.BCChannelTypes.WX_APP;
                    }
                    payParam.billTitle = "充值";
                    payParam.billTotalFee = amount;
                    // Using the server's order id as bill number ties the SDK payment to the order
                    // created earlier.
                    payParam.billNum = orderId;
                    // The payment outcome arrives in bcCallback, not here.
                    BCPay.getInstance(RechargeActivity.this).reqPaymentAsync(payParam, bcCallback);
                } else {
                    ToastUtils.makeText(context, resultNote);
                }
            }
        });
    }

    class PaymentRequest {
        public PaymentRequest(String channel, double amount) {
            this.channel = channel;
            this.amount = amount;
        }

        String channel;
        double amount;
    }

    /**
     * Maps the SDK result to a handler code: 1 for success, 2 for cancel, 3 for failure; any other
     * result string sends nothing, so no toast appears.
     */
    BCCallback bcCallback = new BCCallback() {
        @Override
        public void done(final BCResult bcResult) {
            // The cast relies on reqPaymentAsync reporting a BCPayResult.
            final BCPayResult payResult = (BCPayResult) bcResult;
            switch (payResult.getResult()) {
                case "SUCCESS":
                    Log.e("TAG", "支付成功");
                    handler.sendEmptyMessage(1);
                    break;
                case "CANCEL":
                    Log.e("TAG", "取消支付");
                    handler.sendEmptyMessage(2);
                    break;
                case "FAIL":
                    Log.e("TAG", "支付失败");
                    handler.sendEmptyMessage(3);
                    break;
                default:
            }
        }
    };
    /**
     * Created as a field, so it binds to the looper of the thread that builds the activity,
     * normally the main thread, which lets the SDK callback's outcome update the UI. Only code 1
     * closes the screen; cancel and failure leave it open so the user can try again.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    mSureRecharge.setOnClickListener(RechargeActivity.this);
                    finish();
                    Toast.makeText(RechargeActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    mSureRecharge.setOnClickListener(RechargeActivity.this);
                    Toast.makeText(RechargeActivity.this, "取消支付", Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    mSureRecharge.setOnClickListener(RechargeActivity.this);
                    Toast.makeText(RechargeActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    break;
                default:
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }
}

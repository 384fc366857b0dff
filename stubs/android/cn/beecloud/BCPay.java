package cn.beecloud;

// Stand-in for the BeeCloud billing SDK (not served by any registry; billing is not rebuilt):
// every payment answers unpaid ("FAIL") on a background thread, like the real callback.

import android.content.Context;

import cn.beecloud.async.BCCallback;
import cn.beecloud.entity.BCPayResult;
import cn.beecloud.entity.BCReqParams;

/**
 * 类功能:支付入口，这里的支付总是失败（未付款）
 */
public class BCPay {
    private static BCPay instance;

    protected BCPay() {
    }

    public static void initWechatPay(Context context, String wechatAppId) {
    }

    public static synchronized BCPay getInstance(Context context) {
        if (instance == null) {
            instance = new BCPay();
        }
        return instance;
    }

    public void reqPaymentAsync(PayParams payParams, final BCCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                callback.done(new BCPayResult(BCPayResult.RESULT_FAIL));
            }
        }).start();
    }

    /**
     * 支付参数：渠道、标题、金额（分）、订单号
     */
    public static class PayParams {
        public BCReqParams.BCChannelTypes channelType;
        public String billTitle;
        public int billTotalFee;
        public String billNum;
    }
}

package cn.beecloud.entity;

// Stand-in for the BeeCloud billing SDK's pay result (billing SDK not served by any registry).

import cn.beecloud.async.BCResult;

/**
 * 类功能:支付结果，getResult()为SUCCESS、CANCEL或FAIL
 */
public class BCPayResult implements BCResult {
    public static final String RESULT_FAIL = "FAIL";
    private final String result;

    public BCPayResult(String result) {
        this.result = result;
    }

    public String getResult() {
        return result;
    }
}

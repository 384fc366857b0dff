package cn.beecloud.async;

// Stand-in for the BeeCloud billing SDK's callback (billing SDK not served by any registry).

/**
 * 类功能:支付结果回调，在后台线程调用
 */
public interface BCCallback {
    void done(BCResult result);
}

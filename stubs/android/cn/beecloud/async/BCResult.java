package cn.beecloud.async;

// Stand-in for the BeeCloud billing SDK's result type (billing SDK not served by any registry).

/**
 * 类功能:支付请求的结果
 */
public interface BCResult {
}

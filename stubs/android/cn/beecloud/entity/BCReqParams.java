package cn.beecloud.entity;

// Stand-in for the BeeCloud billing SDK's request parameters (billing SDK not served by any
// registry): only the channel types this app chooses from.

/**
 * 类功能:支付请求参数
 */
public class BCReqParams {
    public enum BCChannelTypes {
        WX_APP, ALI_APP
    }
}

/*
 * Extends BaseBean with a phone string and a code string, both read-only.
 */
package com.galtevia.cityinformation.model;

/**
 * 类功能:客服信息及通用应答
 */
public class UserInfo extends BaseBean {
    private String phone;
    private String code;

    public String getPhone() {
        return phone;
    }

    public String getCode() {
        return code;
    }
}

package com.galtevia.cityinformation.model;

/**
 * 类功能:客服信息及通用应答
 */
public class UserInfo {
    private String result;
    private String resultNote;
    private String phone;
    private String code;

    public String getResult() {
        return result;
    }

    public String getResultNote() {
        return resultNote;
    }

    public String getPhone() {
        return phone;
    }

    public String getCode() {
        return code;
    }
}

/*
 * Generic reply holder with result and resultNote status fields plus order id, search id, total
 * money and a share link. Every field has a getter and setter except shareUrl.
 */
package com.galtevia.cityinformation.model;

public class BaseBean {
    private String result;
    private String resultNote;
    private String orderId;
    private String searchID;
    /**
     * Primitive double, so it reads 0.0 until set, while the string fields stay null.
     */
    private double totalMoney;
    /** 分享链接*/
    public String shareUrl;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getResultNote() {
        return resultNote;
    }

    public void setResultNote(String resultNote) {
        this.resultNote = resultNote;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getSearchID() {
        return searchID;
    }

    public void setSearchID(String searchID) {
        this.searchID = searchID;
    }

    public double getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(double totalMoney) {
        this.totalMoney = totalMoney;
    }
}

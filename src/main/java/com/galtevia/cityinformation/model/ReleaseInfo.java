/*
 * Holds the details of one published entry together with the reply status. It has the same
 * publisher fields as a list entry, plus coordinates, the isZan and isCollection flags and a list
 * of zanIcon strings. Longitude and latitude are boxed Doubles with getters only, while every
 * other field has a getter and a setter. All values start null until populated.
 */
package com.galtevia.cityinformation.model;

import java.util.List;

public class ReleaseInfo {
    /**
     * Status fields sit beside the entry fields, so a single object carries both the outcome and
     * the data.
     */
    private String result;
    private String resultNote;
    private String publisherId;
    private String publisherIcon;
    private String publisherName;
    private String publisherTeyp;
    private String isTop;
    private String publisherAddress;
    /**
     * Boxed, so a missing value stays null; unboxing a null into a primitive double throws
     * NullPointerException.
     */
    private Double longitude;
    /**
     * Neither coordinate has a setter, so Java code cannot assign them through this class.
     */
    private Double latitude;
    private String publisherContent;
    private List<String> publisherPicture;
    private String publisherTime;
    /**
     * Browse and zan totals are strings; parse them before any arithmetic.
     */
    private String totalBrowsing;
    private String totalZan;
    /**
     * Both flags are strings and are not converted to booleans here.
     */
    private String isZan;
    private String isCollection;
    /**
     * Icon strings, stored and returned as the same list object.
     */
    private List<String> zanIcon;
    private String publisherPhone;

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

    public String getPublisherId() {
        return publisherId;
    }

    public void setPublisherId(String publisherId) {
        this.publisherId = publisherId;
    }

    public String getIsCollection() {
        return isCollection;
    }

    public void setIsCollection(String isCollection) {
        this.isCollection = isCollection;
    }

    public String getIsZan() {
        return isZan;
    }

    public void setIsZan(String isZan) {
        this.isZan = isZan;
    }

    public String getPublisherIcon() {
        return publisherIcon;
    }

    public void setPublisherIcon(String publisherIcon) {
        this.publisherIcon = publisherIcon;
    }

    public String getPublisherName() {
        return publisherName;
    }

    public void setPublisherName(String publisherName) {
        this.publisherName = publisherName;
    }

    public String getPublisherTeyp() {
        return publisherTeyp;
    }

    public void setPublisherTeyp(String publisherTeyp) {
        this.publisherTeyp = publisherTeyp;
    }

    public String getIsTop() {
        return isTop;
    }

    public void setIsTop(String isTop) {
        this.isTop = isTop;
    }

    public String getPublisherAddress() {
        return publisherAddress;
    }

    public void setPublisherAddress(String publisherAddress) {
        this.publisherAddress = publisherAddress;
    }

    public Double getLongitude() {
        return longitude;
    }

    public Double getLatitude() {
        return latitude;
    }

    public String getPublisherContent() {
        return publisherContent;
    }

    public void setPublisherContent(String publisherContent) {
        this.publisherContent = publisherContent;
    }

    public List<String> getPublisherPicture() {
        return publisherPicture;
    }

    public void setPublisherPicture(List<String> publisherPicture) {
        this.publisherPicture = publisherPicture;
    }

    public String getTotalBrowsing() {
        return totalBrowsing;
    }

    public void setTotalBrowsing(String totalBrowsing) {
        this.totalBrowsing = totalBrowsing;
    }

    public String getTotalZan() {
        return totalZan;
    }

    public void setTotalZan(String totalZan) {
        this.totalZan = totalZan;
    }

    public List<String> getZanIcon() {
        return zanIcon;
    }

    public void setZanIcon(List<String> zanIcon) {
        this.zanIcon = zanIcon;
    }

    public String getPublisherPhone() {
        return publisherPhone;
    }

    public void setPublisherPhone(String publisherPhone) {
        this.publisherPhone = publisherPhone;
    }

    public String getPublisherTime() {
        return publisherTime;
    }

    public void setPublisherTime(String publisherTime) {
        this.publisherTime = publisherTime;
    }
}

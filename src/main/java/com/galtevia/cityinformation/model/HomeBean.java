/*
 * Holds the home page reply: status result and note, browse and post totals, annual fee and
 * description as strings, plus five lists for categories, messages, rotating ads, stores and
 * information menus. Every field in this class and its nested classes has a getter and setter that
 * store and return the reference itself, so a list passed in or handed out is the same object this
 * bean keeps. Fields that are never set stay null, so each list getter can return null. Only
 * ClassifyList, its FirstClassifyList and InformationMenu implement Serializable; HomeBean itself
 * does not.
 */
package com.galtevia.cityinformation.model;

import java.io.Serializable;
import java.util.List;

/**
 * 首页内容信息
 */

public class HomeBean {

    private String result;
    private String resultNote;
    /**
     * Counts and the fee are kept as strings rather than numbers, so callers must parse them
     * before any arithmetic.
     */
    private String totalBrowsing;
    private String totalPosts;
    private String annualFee;
    private String describe;
    /**
     * Two-level category tree, in which each entry carries its own list of second-level entries.
     * Constant keeps a static list of this element type.
     */
    private List<ClassifyList> classifyList;
    private List<MessageList> messageList;
    private List<RotateAdvertisement> rotateAdvertisement;
    /**
     * Constant also declares a static list of this element type, which can hold stores outside any
     * single bean.
     */
    private List<StoreList> storeList;
    private List<InformationMenu> informationMenu;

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

    public String getTotalBrowsing() {
        return totalBrowsing;
    }

    public void setTotalBrowsing(String totalBrowsing) {
        this.totalBrowsing = totalBrowsing;
    }

    public String getTotalPosts() {
        return totalPosts;
    }

    public void setTotalPosts(String totalPosts) {
        this.totalPosts = totalPosts;
    }

    public String getAnnualFee() {
        return annualFee;
    }

    public void setAnnualFee(String annualFee) {
        this.annualFee = annualFee;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    /**
     * Returns the stored list itself, so edits made by the caller change this bean's list.
     */
    public List<ClassifyList> getClassifyList() {
        return classifyList;
    }

    public void setClassifyList(List<ClassifyList> classifyList) {
        this.classifyList = classifyList;
    }

    public List<MessageList> getMessageList() {
        return messageList;
    }

    public void setMessageList(List<MessageList> messageList) {
        this.messageList = messageList;
    }

    public List<RotateAdvertisement> getRotateAdvertisement() {
        return rotateAdvertisement;
    }

    public void setRotateAdvertisement(List<RotateAdvertisement> rotateAdvertisement) {
        this.rotateAdvertisement = rotateAdvertisement;
    }

    public List<StoreList> getStoreList() {
        return storeList;
    }

    public void setStoreList(List<StoreList> storeList) {
        this.storeList = storeList;
    }

    public List<InformationMenu> getInformationMenu() {
        return informationMenu;
    }

    public void setInformationMenu(List<InformationMenu> informationMenu) {
        this.informationMenu = informationMenu;
    }

    /**
     * Serializable first-level category. Writing it also writes firstClassifyList, so that element
     * type implements Serializable too; an element that did not would make writing fail with
     * NotSerializableException.
     */
    public static class ClassifyList implements Serializable{
        /**一级分类*/
        private String firstClassifyId;
        private String firstClassifyIcon;
        private String firstClassifyTitle;
        /**
         * Null until set, like the other lists, so callers iterating it should check for null
         * first.
         */
        private List<FirstClassifyList> firstClassifyList;

        public String getFirstClassifyId() {
            return firstClassifyId;
        }

        public void setFirstClassifyId(String firstClassifyId) {
            this.firstClassifyId = firstClassifyId;
        }

        public String getFirstClassifyIcon() {
            return firstClassifyIcon;
        }

        public void setFirstClassifyIcon(String firstClassifyIcon) {
            this.firstClassifyIcon = firstClassifyIcon;
        }

        public String getFirstClassifyTitle() {
            return firstClassifyTitle;
        }

        public void setFirstClassifyTitle(String firstClassifyTitle) {
            this.firstClassifyTitle = firstClassifyTitle;
        }

        public List<FirstClassifyList> getFirstClassifyList() {
            return firstClassifyList;
        }

        public void setFirstClassifyList(List<FirstClassifyList> firstClassifyList) {
            this.firstClassifyList = firstClassifyList;
        }

        /**
         * Second-level category holding only a string id and a string title.
         */
        public static class FirstClassifyList implements Serializable{
            /**二级分类*/
            private String secondClassifyId;
            private String secondClassifyTitle;

            public String getSecondClassifyId() {
                return secondClassifyId;
            }

            public void setSecondClassifyId(String secondClassifyId) {
                this.secondClassifyId = secondClassifyId;
            }

            public String getSecondClassifyTitle() {
                return secondClassifyTitle;
            }

            public void setSecondClassifyTitle(String secondClassifyTitle) {
                this.secondClassifyTitle = secondClassifyTitle;
            }
        }
    }

    /**
     * 消息
     */
    public static class MessageList {
        private String messageTitle;
        private String messageLink;

        public String getMessageTitle() {
            return messageTitle;
        }

        public void setMessageTitle(String messageTitle) {
            this.messageTitle = messageTitle;
        }

        public String getMessageLink() {
            return messageLink;
        }

        public void setMessageLink(String messageLink) {
            this.messageLink = messageLink;
        }
    }

    /**
     * 轮播广告
     */
    public static class RotateAdvertisement {
        private String advertisementUrl;
        private String advertisementIcon;

        public String getAdvertisementUrl() {
            return advertisementUrl;
        }

        public void setAdvertisementUrl(String advertisementUrl) {
            this.advertisementUrl = advertisementUrl;
        }

        public String getAdvertisementIcon() {
            return advertisementIcon;
        }

        public void setAdvertisementIcon(String advertisementIcon) {
            this.advertisementIcon = advertisementIcon;
        }
    }

    /**
     * 门店列表
     */
    public static class StoreList {
        private String storeTitle;
        private String storeIcon;
        private String storeId;

        public String getStoreId() {
            return storeId;
        }

        public void setStoreId(String storeId) {
            this.storeId = storeId;
        }

        public String getStoreTitle() {
            return storeTitle;
        }

        public void setStoreTitle(String storeTitle) {
            this.storeTitle = storeTitle;
        }

        public String getStoreIcon() {
            return storeIcon;
        }

        public void setStoreIcon(String storeIcon) {
            this.storeIcon = storeIcon;
        }
    }

    /**
     * 资讯菜单
     */
    public static class InformationMenu implements Serializable{
        private String informationMenuName;
        private String informationMenuid;

        public String getInformationMenuid() {
            return informationMenuid;
        }

        public void setInformationMenuid(String informationMenuid) {
            this.informationMenuid = informationMenuid;
        }

        public String getInformationMenuName() {
            return informationMenuName;
        }

        public void setInformationMenuName(String informationMenuName) {
            this.informationMenuName = informationMenuName;
        }

    }
}

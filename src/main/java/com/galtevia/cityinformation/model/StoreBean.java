/*
 * Holds one response for the store home screen, extending BaseBean with three lists: industry
 * categories, notices and rotating ads. Every nested type exposes its string fields through
 * getters only.
 */
package com.galtevia.cityinformation.model;

import java.util.List;

/**
 * 类功能:好店首页 (行业、公告、轮播)
 */
public class StoreBean extends BaseBean {
    private List<IndustryList> industryList;
    /**
     * Any of the three lists is null when it was never filled, since nothing here initialises
     * them.
     */
    private List<MessageList> messageList;
    private List<RotateAdvertisement> rotateAdvertisement;

    public List<IndustryList> getIndustryList() {
        return industryList;
    }

    public List<MessageList> getMessageList() {
        return messageList;
    }

    public List<RotateAdvertisement> getRotateAdvertisement() {
        return rotateAdvertisement;
    }

    /**
     * 行业分类
     */
    public static class IndustryList {
        private String industryId;
        private String industryTitle;

        public String getIndustryId() {
            return industryId;
        }

        public String getIndustryTitle() {
            return industryTitle;
        }
    }

    /**
     * 好店公告
     */
    public static class MessageList {
        private String messageTitle;
        /**
         * The link for the notice, kept apart from its title.
         */
        private String messageLink;

        public String getMessageTitle() {
            return messageTitle;
        }

        public String getMessageLink() {
            return messageLink;
        }
    }

    /**
     * 好店轮播广告
     */
    public static class RotateAdvertisement {
        private String advertisementIcon;
        /**
         * Target URL of the ad, separate from advertisementIcon, which is the image to show.
         */
        private String advertisementUrl;

        public String getAdvertisementIcon() {
            return advertisementIcon;
        }

        public String getAdvertisementUrl() {
            return advertisementUrl;
        }
    }
}

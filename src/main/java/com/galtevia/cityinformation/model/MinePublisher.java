package com.galtevia.cityinformation.model;

import java.util.List;

/**
 * 类功能:我的帖子列表
 */
public class MinePublisher {
    private String result;
    private String resultNote;
    private List<PublisherList> publisherList;

    public String getResult() {
        return result;
    }

    public String getResultNote() {
        return resultNote;
    }

    public List<PublisherList> getPublisherList() {
        return publisherList;
    }

    /**
     * 我的一条帖子；publisherState 为审核状态 ("0" 审核中时不可删除)
     */
    public static class PublisherList {
        private String publisherId;
        private String publisherIcon;
        private String publisherName;
        private String publisherTeyp;
        private String isTop;
        private String publisherContent;
        private List<String> publisherPicture;
        private String publisherTime;
        private String publisherAddress;
        private String totalBrowsing;
        private String totalZan;
        private String publisherState;

        public String getPublisherId() {
            return publisherId;
        }

        public String getPublisherIcon() {
            return publisherIcon;
        }

        public String getPublisherName() {
            return publisherName;
        }

        public String getPublisherTeyp() {
            return publisherTeyp;
        }

        public String getIsTop() {
            return isTop;
        }

        public String getPublisherContent() {
            return publisherContent;
        }

        public List<String> getPublisherPicture() {
            return publisherPicture;
        }

        public String getPublisherTime() {
            return publisherTime;
        }

        public String getPublisherAddress() {
            return publisherAddress;
        }

        public String getTotalBrowsing() {
            return totalBrowsing;
        }

        public String getTotalZan() {
            return totalZan;
        }

        public String getPublisherState() {
            return publisherState;
        }
    }
}

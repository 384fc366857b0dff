/*
 * Holds one page of a publisher list reply: the status result and note, the total page count and
 * the entries on this page. Each PublisherList entry carries id, icon, name, publisherTeyp, top
 * flag, content, pictures, time, browse and zan totals, address and phone. All of these are
 * strings apart from the picture list. Getters return the stored references, and anything not set
 * stays null.
 */
package com.galtevia.cityinformation.model;

import java.util.List;

public class MianReleaseBean {
    private String result;
    private String resultNote;
    /**
     * An int, so it reads 0 when never set rather than null like the other fields.
     */
    private int totalPage;
    /**
     * Holds only the entries of the current page and is null when not set.
     */
    private List<PublisherList> publisherList;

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

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public List<PublisherList> getPublisherList() {
        return publisherList;
    }

    public void setPublisherList(List<PublisherList> publisherList) {
        this.publisherList = publisherList;
    }

    /**
     * One published entry; it does not implement Serializable.
     */
    public static class PublisherList{
        private String publisherId;
        private String publisherIcon;
        private String publisherName;
        private String publisherTeyp;
        /**
         * Kept as a string flag rather than a boolean; its values are not checked here.
         */
        private String isTop;
        private String publisherContent;
        /**
         * Picture references as strings. It is null when not set, so check it before iterating.
         */
        private List<String> publisherPicture;
        private String publisherTime;
        /**
         * Browse and zan totals are strings, so parse them before counting or comparing.
         */
        private String totalBrowsing;
        private String totalZan;
        private String publisherAddress;
        private String publisherPhone;

        public String getPublisherId() {
            return publisherId;
        }

        public void setPublisherId(String publisherId) {
            this.publisherId = publisherId;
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

        public String getPublisherPhone() {
            return publisherPhone;
        }

        public void setPublisherPhone(String publisherPhone) {
            this.publisherPhone = publisherPhone;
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

        public String getPublisherContent() {
            return publisherContent;
        }

        public void setPublisherContent(String publisherContent) {
            this.publisherContent = publisherContent;
        }

        public String getPublisherTime() {
            return publisherTime;
        }

        public void setPublisherTime(String publisherTime) {
            this.publisherTime = publisherTime;
        }

        public String getPublisherAddress() {
            return publisherAddress;
        }

        public void setPublisherAddress(String publisherAddress) {
            this.publisherAddress = publisherAddress;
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

        /**
         * Returns the stored list itself, so changes made by the caller change this entry.
         */
        public List<String> getPublisherPicture() {
            return publisherPicture;
        }

        public void setPublisherPicture(List<String> publisherPicture) {
            this.publisherPicture = publisherPicture;
        }
    }

}

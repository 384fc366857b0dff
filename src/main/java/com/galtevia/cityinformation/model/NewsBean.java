/*
 * Namespaces InformationList, a read-only record of one item's title, source, read count and time;
 * Mineinformation.InformationList extends it.
 */
package com.galtevia.cityinformation.model;

/**
 * 类功能:资讯列表
 */
public class NewsBean {
    /**
     * 一条资讯
     */
    public static class InformationList {
        private String informationTitle;
        private String informationSource;
        /**
         * The read count is a String, so numeric use needs parsing.
         */
        private String informationReadNum;
        private String informationTime;

        public String getInformationTitle() {
            return informationTitle;
        }

        public String getInformationSource() {
            return informationSource;
        }

        public String getInformationReadNum() {
            return informationReadNum;
        }

        public String getInformationTime() {
            return informationTime;
        }
    }
}

package com.galtevia.cityinformation.model;

/**
 * 类功能:我的资讯
 */
public class Mineinformation {
    /**
     * 我发布的一条资讯
     */
    public static class InformationList {
        private String informationID;
        private String informationTitle;
        private String informationSource;
        private String informationReadNum;
        private String informationTime;

        public String getInformationID() {
            return informationID;
        }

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

/*
 * Namespaces InformationList, which extends NewsBean.InformationList with an id string for one of
 * the user's items.
 */
package com.galtevia.cityinformation.model;

/**
 * 类功能:我的资讯
 */
public class Mineinformation {
    /**
     * 我发布的一条资讯
     */
    public static class InformationList extends NewsBean.InformationList {
        private String informationID;

        public String getInformationID() {
            return informationID;
        }
    }
}

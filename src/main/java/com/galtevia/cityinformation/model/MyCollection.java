/*
 * Namespaces two collected-item types: a store with its own fields, and a post that adds nothing
 * to MianReleaseBean.PublisherList.
 */
package com.galtevia.cityinformation.model;

/**
 * 类功能:我的收藏 (商家与帖子)
 */
public class MyCollection {
    /**
     * 收藏的商家；businessScore 直接作为星级
     */
    public static class StoreList {
        private String businessId;
        private String businessLogo;
        private String businessName;
        private String businessAddress;
        /**
         * This score is a float, unlike the String score in StoreListBase.StoreList, so the two
         * store types cannot be swapped without converting the score.
         */
        private float businessScore;
        private String businessPopularity;
        private String businessPhone;

        public String getBusinessId() {
            return businessId;
        }

        public String getBusinessLogo() {
            return businessLogo;
        }

        public String getBusinessName() {
            return businessName;
        }

        public String getBusinessAddress() {
            return businessAddress;
        }

        public float getBusinessScore() {
            return businessScore;
        }

        public String getBusinessPopularity() {
            return businessPopularity;
        }

        public String getBusinessPhone() {
            return businessPhone;
        }
    }

    /**
     * 收藏的帖子
     */
    public static class PublisherList extends MianReleaseBean.PublisherList {
    }
}

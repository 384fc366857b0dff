/*
 * Holds one page of stores with the total page count, extending BaseBean; each store's fields are
 * strings read through getters only.
 */
package com.galtevia.cityinformation.model;

import java.util.List;

/**
 * 类功能:商家列表，分页
 */
public class StoreListBase extends BaseBean {
    private int totalPage;
    /**
     * Null when never filled, since nothing here initialises it.
     */
    private List<StoreList> storeList;

    public int getTotalPage() {
        return totalPage;
    }

    public List<StoreList> getStoreList() {
        return storeList;
    }

    /**
     * 一个商家；businessScore 是分数文本，如 "4.5"
     */
    public static class StoreList {
        private String businessId;
        private String businessLogo;
        private String businessName;
        private String businessAddress;
        /**
         * Needs parsing for numeric use, unlike MyCollection.StoreList, whose score is a float.
         */
        private String businessScore;
        private String businessPopularity;
        /**
         * Distance is text as well; sorting by it would need parsing.
         */
        private String businessDistance;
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

        public String getBusinessScore() {
            return businessScore;
        }

        public String getBusinessPopularity() {
            return businessPopularity;
        }

        public String getBusinessDistance() {
            return businessDistance;
        }

        public String getBusinessPhone() {
            return businessPhone;
        }
    }
}

/*
 * Namespaces BalanceDetail, one read-only entry whose time, amount and description are all
 * strings.
 */
package com.galtevia.cityinformation.model;

/**
 * 类功能:钱包
 */
public class WalletBean {
    /**
     * 一条收支明细
     */
    public static class BalanceDetail {
        private String time;
        /**
         * Amount as text; it must be parsed before summing.
         */
        private String money;
        private String content;

        public String getTime() {
            return time;
        }

        public String getMoney() {
            return money;
        }

        public String getContent() {
            return content;
        }
    }
}

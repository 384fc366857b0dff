/*
 * Namespaces TopList, one read-only pinning option made of an id, an amount and a duration. All
 * three are strings, so amounts need parsing for arithmetic.
 */
package com.galtevia.cityinformation.model;

/**
 * 类功能:置顶方式
 */
public class TopMoney {
    /**
     * 一种置顶方式：编号、金额、时长
     */
    public static class TopList {
        private String topID;
        private String topMoney;
        private String topTime;

        public String getTopID() {
            return topID;
        }

        public String getTopMoney() {
            return topMoney;
        }

        public String getTopTime() {
            return topTime;
        }
    }
}

/*
 * Checks a phone string with matches, which tests the whole string, so surrounding spaces fail.
 */
package com.galtevia.cityinformation.uitls;

/**
 * 类功能:字符串校验
 */
public class StringUtils {

    /**
     * 是否为大陆手机号(1开头，第二位3-9，共11位)
     */
    public static boolean isMatchesPhone(String phone) {
        return phone.matches("1[3-9]\\d{9}");
    }
}

/*
 * Process-wide constants: the fully qualified name of SocketTimeoutException, and the request code
 * and three extra keys used for map search results.
 */
package com.galtevia.cityinformation.model;

/**
 * app 模块中必须全局使用的变量 存放到这里 保证在整个进程内有效
 */

public class AppStaticVariable {

    public static final String TOAST_ERROR_TIMEOUT = "java.net.SocketTimeoutException";


    //地图搜索的返回结果
    public static final int MAP_SEARCH_CODE = 505;
    public static final String MAP_SEARCH_ADDRESS = "MAP_SEARCH_ADDRESS";
    public static final String MAP_SEARCH_LATITUDE = "MAP_SEARCH_LATITUDE";
    public static final String MAP_SEARCH_LONGITUDE = "MAP_SEARCH_LONGITUDE";




}

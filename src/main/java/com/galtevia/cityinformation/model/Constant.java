/*
 * Process-wide configuration: the service endpoint, network state codes, cached home page lists
 * and two page links.
 */
package com.galtevia.cityinformation.model;

import java.util.List;

public class Constant {

    /**服务器地址*/
    public static String THE_SERVER_URL = "http://203.0.113.10/samecitylifeservice/service.action";


    /**网络状态*/
    public static final class NetState {
        //网络状态--wifi
        public static final int WIFI = 10030;
        //网络状态--mobile
        public static final int Mobile= 10031;
        //网络状态--no
        public static final int NOWAY= 10032;
    }

    /**首页分类内容*/
    public static List<HomeBean.ClassifyList> mClassifyList;
    /**首页门店内容*/
    public static List<HomeBean.StoreList> mStoreList;

    /**用户协议*/
    public static final String USER_AGREEMENT = "http://203.0.113.10/samecitylife/aboutus/disPlayDetail?id=2";
    /**发布须知*/
    public static final String RELEASE_NOTICE = "http://203.0.113.10/samecitylife/aboutus/disPlayDetail?id=4";
}

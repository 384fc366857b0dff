/*
 * Models a province→city→district tree as three nested classes whose fields are only read through
 * getters; the outer class has no members of its own.
 */
package com.galtevia.cityinformation.model;

import java.io.Serializable;
import java.util.List;

/**
 * 类功能:省市区信息 (省 → 市 → 区县)，各级都可序列化，随 Intent 传递
 */
public class CityInfoBean {

    /**
     * Every level implements Serializable because serializing a province also writes its city and
     * town lists, and a non-serializable element would make that fail.
     */
    public static class ProvinceList implements Serializable {
        private String province;
        private List<CityList> cityList;

        public String getProvince() {
            return province;
        }

        public List<CityList> getCityList() {
            return cityList;
        }

        public static class CityList implements Serializable {
            private String city;
            private List<TownList> townList;

            public String getCity() {
                return city;
            }

            public List<TownList> getTownList() {
                return townList;
            }

            public static class TownList implements Serializable {
                private String town;

                public String getTown() {
                    return town;
                }
            }
        }
    }
}

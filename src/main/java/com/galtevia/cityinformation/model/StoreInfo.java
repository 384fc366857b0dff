/*
 * Holds one store's detail reply: a result and resultNote status pair, then the store's profile,
 * location, opening hours, amenity flags, favourite state and detail list. Nothing in the class
 * assigns the fields; they are only read back through getters. Most getters return the stored
 * value as is, null included, while the two coordinate getters turn a missing value into 0.
 */
package com.galtevia.cityinformation.model;

import java.util.List;

/**
 * 门店详情
 */

public class StoreInfo {

     /**
      * Status of the reply itself, kept apart from the store data that follows it.
      */
     private String result ;
     private String resultNote ;

     private String  businessId;
     /**
      * The getter hands back this same list object, so changes a caller makes to it show up here
      * too.
      */
     private List<String> businessBanner;
     private String  businessLogo;
     private String businessName;
     private String businessScore;
     private String totalBrowsing;
     private String businessAddress;
     /**
      * Boxed Double so that a missing coordinate stays null here instead of 0.
      */
     private Double businesslongitude;
     private Double businesslatitude;
     private String businessPhone;
     private String openDoorTime;
     private String closeDoorTime;
     /**
      * Like the other amenity fields down to sofaLeisure, this flag is a String and not a boolean.
      */
     private String cardPayment;
     private String freeWIFI;
     private String freeParking;
     private String noSmoking;
     private String provideRooms;
     private String sofaLeisure;
     private String businessIntroduce;
     private String isCollection;  //是否已经收藏该门店  1是收藏 2未收藏


    private List<String> businessDatile ;


    public String getResult() {
        return result;
    }

    public String getResultNote() {
        return resultNote;
    }

    public String getBusinessId() {
        return businessId;
    }

    public List<String> getBusinessBanner() {
        return businessBanner;
    }

    public String getBusinessLogo() {
        return businessLogo;
    }

    public String getBusinessName() {
        return businessName;
    }

    public String getBusinessScore() {
        return businessScore;
    }

    public String getTotalBrowsing() {
        return totalBrowsing;
    }

    public String getBusinessAddress() {
        return businessAddress;
    }

    /**
     * Returns primitive double. A reply without businesslongitude gives 0.
     */
    public double getBusinesslongitude() {
        // A reply without a coordinate and a store really at 0 give the same result here, so
        // callers cannot tell them apart.
        return businesslongitude == null ? 0 : businesslongitude;
    }

    /**
     * Likewise, a reply without businesslatitude gives 0.
     */
    public double getBusinesslatitude() {
        return businesslatitude == null ? 0 : businesslatitude;
    }

    public String getBusinessPhone() {
        return businessPhone;
    }

    public String getOpenDoorTime() {
        return openDoorTime;
    }

    public String getCloseDoorTime() {
        return closeDoorTime;
    }

    public String getCardPayment() {
        return cardPayment;
    }

    public String getFreeWIFI() {
        return freeWIFI;
    }

    public String getFreeParking() {
        return freeParking;
    }

    public String getNoSmoking() {
        return noSmoking;
    }

    public String getProvideRooms() {
        return provideRooms;
    }

    public String getSofaLeisure() {
        return sofaLeisure;
    }

    public String getBusinessIntroduce() {
        return businessIntroduce;
    }

    /**
     * The values 1 and 2 are held as Strings, so compare with "1" and not with an int.
     */
    public String getIsCollection() {
        return isCollection;
    }

    /**
     * Like the banner list, this is the stored list itself, and it may be null.
     */
    public List<String> getBusinessDatile() {
        return businessDatile;
    }
}

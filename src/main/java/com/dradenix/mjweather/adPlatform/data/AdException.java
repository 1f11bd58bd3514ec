/*
 * Holds one ad error record as a mutable data object: an int code plus message, ad_code and
 * ad_scene strings. Callers can read and write them through the public fields or the matching
 * accessors.
 */
package com.dradenix.mjweather.adPlatform.data;

/**
 * Extends nothing, so an instance cannot be thrown or caught; a failure travels as an ordinary
 * value.
 */
public  class AdException {

    public int code;
    public String message;
    public String ad_code;
    public String ad_scene;

    /**
     * Leaves code at 0 and all three strings null until they are set.
     */
    public AdException(){}

    /**
     * Arguments bind by position, and the three String parameters can be swapped without a compile
     * error, so keep call sites in message, ad_code, ad_scene order.
     */
    public AdException(int code, String message, String ad_code, String ad_scene) {
        this.code = code;
        this.message = message;
        this.ad_code = ad_code;
        this.ad_scene = ad_scene;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getAd_code() {
        return ad_code;
    }

    public void setAd_code(String ad_code) {
        this.ad_code = ad_code;
    }

    public String getAd_scene() {
        return ad_scene;
    }

    public void setAd_scene(String ad_scene) {
        this.ad_scene = ad_scene;
    }
}

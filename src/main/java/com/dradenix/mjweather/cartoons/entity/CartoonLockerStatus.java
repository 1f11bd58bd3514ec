/*
 * Holds three string values, configNum, num and numCode, each read and written through a plain
 * getter and setter with no default, so an unset value reads as null.
 */
package com.dradenix.mjweather.cartoons.entity;

public class CartoonLockerStatus {
    public String configNum;
    public String num;
    public String numCode;

    public String getConfigNum() {
        return configNum;
    }

    public void setConfigNum(String configNum) {
        this.configNum = configNum;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getNumCode() {
        return numCode;
    }

    public void setNumCode(String numCode) {
        this.numCode = numCode;
    }
}

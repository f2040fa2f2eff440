/*
 * Holds one forecast day as three strings: the maximum and minimum temperatures and the daytime
 * description. Nothing converts or compares the two temperatures, so their order is not checked.
 */
package com.zenbefen.android.factory.bean;

/**
 * 云服务天气的单日预报
 */
public class WeatherCloudDayBean {

    private String tmpMax;
    private String tmpMin;
    private String txt_d; //白天天气描述

    public String getTmpMax() {
        return tmpMax;
    }

    public void setTmpMax(String tmpMax) {
        this.tmpMax = tmpMax;
    }

    public String getTmpMin() {
        return tmpMin;
    }

    public void setTmpMin(String tmpMin) {
        this.tmpMin = tmpMin;
    }

    public String getTxt_d() {
        return txt_d;
    }

    public void setTxt_d(String txt_d) {
        this.txt_d = txt_d;
    }
}

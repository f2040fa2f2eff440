/*
 * Pairs one AdBean with its type code and a start time so ads of different kinds can be ordered in
 * one timeline.
 */
package com.zenbefen.android.factory.bean;

/**
 * 按开始时间排列的广告：广告类型（BaseVideoPlayerAdLayout.AD_*）与广告
 */
public class AdTypeBean {

    /**
     * The ordering key; 0 until set.
     */
    private long startTime;
    private int adType;
    private AdBean adBean;

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public AdBean getAdBean() {
        return adBean;
    }

    public void setAdBean(AdBean adBean) {
        this.adBean = adBean;
    }
}

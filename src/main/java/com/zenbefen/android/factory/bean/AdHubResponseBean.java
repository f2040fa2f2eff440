/*
 * Read-only holder for one AdHub ad result. It has getters only, so nothing in this class sets its
 * fields; they stay null or 0 unless filled from outside.
 */
package com.zenbefen.android.factory.bean;

import java.util.List;

/**
 * AdHub 广告的返回结果，response 为 SDK 的原始响应对象
 */
public class AdHubResponseBean {

    private int position;
    private String headline;
    private String clickUrl;
    private String imageUrl;
    private List<String> imageUrls;
    /**
     * Typed as Object, so callers must cast it to the SDK's own type.
     */
    private Object response;

    public int getPosition() {
        return position;
    }

    public String getHeadline() {
        return headline;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public List<String> getImageUrls() {
        return imageUrls;
    }

    public Object getResponse() {
        return response;
    }
}

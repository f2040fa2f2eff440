/*
 * Holds a host's name, short text and picture, where the picture is an ImageData object rather
 * than a URL string.
 */
package com.zenbefen.android.factory.bean;

/**
 * 互动直播的主持人
 */
public class ComLiveInteractiveCompereBean {

    private String username;
    private String brief;
    /**
     * indexpic can be null, so readers must check it before reading the image.
     */
    private ImageData indexpic;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public ImageData getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(ImageData indexpic) {
        this.indexpic = indexpic;
    }
}

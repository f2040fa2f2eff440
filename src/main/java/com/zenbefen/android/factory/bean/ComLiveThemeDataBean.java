/*
 * Holds the title, brief, picture and link of one entry, all as text.
 */
package com.zenbefen.android.factory.bean;

/**
 * 互动直播详情的嘉宾、相关内容条目
 */
public class ComLiveThemeDataBean {

    private String title;
    private String brief;
    /**
     * This indexpic is a plain String, unlike the ImageData-typed indexpic in other beans, so it
     * cannot be passed where an ImageData is expected.
     */
    private String indexpic;
    private String outlink;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(String indexpic) {
        this.indexpic = indexpic;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }
}

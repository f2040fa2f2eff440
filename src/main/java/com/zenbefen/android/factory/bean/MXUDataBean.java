/*
 * Setter-only holder for one recommended slot: three ids, a title, an outside link, an ImageData
 * cover and a separate image url.
 */
package com.zenbefen.android.factory.bean;

/**
 * 应用页推荐位数据
 */
public class MXUDataBean {

    /**
     * The id fields are all Strings, and none is checked for format.
     */
    private String id;
    private String content_fromid;
    private String module_id;
    private String title;
    private String outlink;
    /**
     * indexpic and imageUrl both describe a picture, but setting one does not fill the other.
     */
    private ImageData indexpic;
    private String imageUrl;

    public void setId(String id) {
        this.id = id;
    }

    public void setContent_fromid(String content_fromid) {
        this.content_fromid = content_fromid;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

    public void setIndexpic(ImageData indexpic) {
        this.indexpic = indexpic;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}

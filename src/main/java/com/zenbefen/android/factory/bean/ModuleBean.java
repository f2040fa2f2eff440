/*
 * Mutable configuration record for one module entry, grouped into identity (id, module_id, name,
 * ename), presentation (brief, type_name, icons, an image url and normal and pressed ImageData
 * pictures), links (outlink, url) and string flags such as is_open, is_new and status. Several
 * values have only setters, so they can be filled but not read back through this class. Flags are
 * Strings rather than booleans, so callers compare them as text.
 */
package com.zenbefen.android.factory.bean;

/**
 * 模块（应用）配置项
 */
public class ModuleBean {

    /**
     * id and module_id are independent Strings, and nothing here keeps them in step.
     */
    private String id;
    private String name;
    private String ename;
    private String brief;
    private String module_id;
    /**
     * type can be set but not read, whereas type_name has both accessors.
     */
    private String type;
    private String type_name;
    /**
     * outlink and url are separate fields, and only outlink has a getter.
     */
    private String outlink;
    private String url;
    /**
     * is_open is the only flag with a getter; is_new, is_new_module, is_space, status and force
     * are write-only here. None is parsed or given a default, so a flag never set stays null.
     */
    private String is_open;
    private String is_new;
    private String is_new_module;
    private String is_space;
    /**
     * native_uniqueid and native_ui are stored as given, with no getter.
     */
    private String native_uniqueid;
    private String native_ui;
    private String status;
    private String force;
    /**
     * icon, icon1 and icon2 are readable, icon4 is write-only, and there is no icon3 field.
     */
    private String icon;
    private String icon1;
    private String icon2;
    private String icon4;
    private String imageUrl;
    /**
     * normal_pic and press_pic keep the ImageData references themselves, so changing that
     * ImageData after setting it changes what the getter returns.
     */
    private ImageData normal_pic;
    private ImageData press_pic;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEname() {
        return ename;
    }

    public void setEname(String ename) {
        this.ename = ename;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIs_open() {
        return is_open;
    }

    public void setIs_open(String is_open) {
        this.is_open = is_open;
    }

    public void setIs_new(String is_new) {
        this.is_new = is_new;
    }

    public void setIs_new_module(String is_new_module) {
        this.is_new_module = is_new_module;
    }

    public void setIs_space(String is_space) {
        this.is_space = is_space;
    }

    public void setNative_uniqueid(String native_uniqueid) {
        this.native_uniqueid = native_uniqueid;
    }

    public void setNative_ui(String native_ui) {
        this.native_ui = native_ui;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setForce(String force) {
        this.force = force;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIcon1() {
        return icon1;
    }

    public void setIcon1(String icon1) {
        this.icon1 = icon1;
    }

    public String getIcon2() {
        return icon2;
    }

    public void setIcon2(String icon2) {
        this.icon2 = icon2;
    }

    public void setIcon4(String icon4) {
        this.icon4 = icon4;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public ImageData getNormal_pic() {
        return normal_pic;
    }

    public void setNormal_pic(ImageData normal_pic) {
        this.normal_pic = normal_pic;
    }

    public ImageData getPress_pic() {
        return press_pic;
    }

    public void setPress_pic(ImageData press_pic) {
        this.press_pic = press_pic;
    }
}

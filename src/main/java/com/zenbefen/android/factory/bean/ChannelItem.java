/*
 * Describes one channel entry for app ordering: an int id, a name, a module id, an icon, a
 * nullable selection flag and a sort position.
 */
package com.zenbefen.android.factory.bean;

/**
 * 应用排序中的频道（模块）项，存于 FinalDb
 */
public class ChannelItem {

    /**
     * Primitive int, so an item that has not been given an id reads 0.
     */
    private int id;
    private String name;
    private String module_id;
    private String icon;
    /** 1 为“我的应用”，0 为其他应用 */
    private Integer selected;
    /**
     * Like selected, orderId is a boxed Integer, so null means unset, and unboxing it into an int
     * without a check throws NullPointerException.
     */
    private Integer orderId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public Integer getSelected() {
        return selected;
    }

    public void setSelected(Integer selected) {
        this.selected = selected;
    }

    public Integer getOrderId() {
        return orderId;
    }

    public void setOrderId(Integer orderId) {
        this.orderId = orderId;
    }
}

/*
 * Serializable description of one profile extension entry: the field key, its display name, its
 * current value and its type.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * 用户资料的扩展字段（mobile_compile 为 1 的可编辑项）
 */
public class ExtentionBean implements Serializable {

    /**
     * An explicit value stops Java serialization from deriving a version from the class shape;
     * changing fields without changing it can break reading old streams.
     */
    private static final long serialVersionUID = 1L;

    private String field;
    private String name;
    private String value;
    /**
     * type is a free-form String, and no allowed values are checked here.
     */
    private String type;

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}

/*
 * Pairs a category id, kept as text, with its display name.
 */
package com.zenbefen.android.factory.bean;

/**
 * 爆料分类
 */
public class ContributeTagBean {

    private String dataId;
    private String name;

    public String getDataId() {
        return dataId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

/*
 * Named group of ModuleBean entries with an int style id, used to build a sectioned module list.
 */
package com.zenbefen.android.factory.bean;

import java.util.List;

/**
 * 生活服务分组：名称、样式与模块列表
 */
public class LifeModuleBean {

    private String name;
    /**
     * cssid can be set but has no getter, and it reads as 0 when unset.
     */
    private int cssid;
    /**
     * modules keeps the caller's list reference itself and may be null.
     */
    private List<ModuleBean> modules;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCssid(int cssid) {
        this.cssid = cssid;
    }

    public List<ModuleBean> getModules() {
        return modules;
    }

    public void setModules(List<ModuleBean> modules) {
        this.modules = modules;
    }
}

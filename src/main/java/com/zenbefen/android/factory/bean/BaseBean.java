/*
 * Serializable base that gives subclasses a map of share parameters from string keys to string
 * values; the map is null until set.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.Map;

/**
 * 可序列化数据实体的基类，带分享参数
 */
public class BaseBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private Map<String, String> shareMap;

    public Map<String, String> getShareMap() {
        return shareMap;
    }

    public void setShareMap(Map<String, String> shareMap) {
        this.shareMap = shareMap;
    }
}

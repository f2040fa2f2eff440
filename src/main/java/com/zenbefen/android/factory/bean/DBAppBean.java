/*
 * Holds one cached record: an int id, the url it is looked up by, the stored text, and the time it
 * was saved.
 */
package com.zenbefen.android.factory.bean;

/**
 * FinalDb 缓存的应用配置数据，按 url 存取（Util.save 通过反射调用 setData、setUrl、setSave_time）
 */
public class DBAppBean {

    private int id;
    private String url;
    /**
     * data is stored as one string, and no parsing happens here.
     */
    private String data;
    /**
     * save_time is text, so comparing the age of records means parsing it first.
     */
    private String save_time;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    /**
     * The reflective save finds setUrl, setData and setSave_time by name, so renaming any of them
     * breaks that save.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getSave_time() {
        return save_time;
    }

    public void setSave_time(String save_time) {
        this.save_time = save_time;
    }
}

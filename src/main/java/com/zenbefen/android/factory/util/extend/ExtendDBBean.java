/*
 * A plain mutable holder for one viewing record. Every field has a matching getter and setter that
 * store and return the value unchanged, with no checks. Unset String fields are null and the two
 * long fields start at 0.
 */
package com.zenbefen.android.factory.util.extend;

/**
 * 云存储中的一条点播观看记录（bucket VodViewLog 的 extends 对象）；
 * id、user_id、watch_time 是 ExtendDBUtil 查询、排序和删除所用的键
 */
public class ExtendDBBean {
    /** 内容 id */
    private String id;
    /** 观看用户，未登录为空 */
    private String user_id;
    /** 观看时间（毫秒时间戳） */
    private long watch_time;
    private String title;
    private String indexpic;
    /** 看到的位置（毫秒） */
    private long progress;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public long getWatch_time() {
        return watch_time;
    }

    public void setWatch_time(long watch_time) {
        this.watch_time = watch_time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(String indexpic) {
        this.indexpic = indexpic;
    }

    public long getProgress() {
        return progress;
    }

    /**
     * progress is stored exactly as given; nothing here keeps it non-negative or within the
     * content's length.
     */
    public void setProgress(long progress) {
        this.progress = progress;
    }
}

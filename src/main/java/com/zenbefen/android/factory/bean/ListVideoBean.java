/*
 * Holds one short-video list entry (its playback URL, list position, title, column and ID strings,
 * progress text and an IndexPicBean) and moves it between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor form a pair: the constructor reads each field back in
 * exactly the order it was written. CREATOR is the entry point the platform calls to rebuild
 * single instances and arrays. Outside parcelling, the class is a mutable holder whose setters
 * store values as given.
 */
package com.zenbefen.android.factory.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用于短视频
 */

public class ListVideoBean implements Parcelable{

    private String url;//视频地址
    /**
     * Defaults to 0 when never set, so an unset position and a real first position look the same
     * after a round trip.
     */
    private int position;//对应图片的位置
    private String title;//标题
    private String columnName;//栏目名称
    private String videoId;//视频的ID
    private String id;
    private String content_fromid;//新闻的ID
    private String column_id;//栏目的ID
    private String bundle_id;//栏目包ID
    /**
     * Kept as a String rather than a number, so any parsing into a percentage is left to whoever
     * reads it.
     */
    private String currentPercent; //进度
    private String periocal;//期数
    private String module_id;
    private String outlink;
    private IndexPicBean indexPicBean;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent_fromid() {
        return content_fromid;
    }

    public void setContent_fromid(String content_fromid) {
        this.content_fromid = content_fromid;
    }

    public String getColumn_id() {
        return column_id;
    }

    public void setColumn_id(String column_id) {
        this.column_id = column_id;
    }

    public String getBundle_id() {
        return bundle_id;
    }

    public void setBundle_id(String bundle_id) {
        this.bundle_id = bundle_id;
    }

    public String getCurrentPercent() {
        return currentPercent;
    }

    public void setCurrentPercent(String currentPercent) {
        this.currentPercent = currentPercent;
    }

    public String getPeriocal() {
        return periocal;
    }

    public void setPeriocal(String periocal) {
        this.periocal = periocal;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public IndexPicBean getIndexPicBean() {
        return indexPicBean;
    }

    public void setIndexPicBean(IndexPicBean indexPicBean) {
        this.indexPicBean = indexPicBean;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

    /**
     * Needed alongside the protected Parcel constructor, because declaring that one removes Java's
     * implicit no-argument constructor. All fields start null and position starts at 0.
     */
    public ListVideoBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This write order is a contract with the Parcel constructor below. Adding, removing or moving
     * a field on one side without the same change on the other shifts every later read, so values
     * land in the wrong fields or a read hits the wrong type. flags is not consulted.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
        dest.writeInt(this.position);
        dest.writeString(this.title);
        dest.writeString(this.columnName);
        dest.writeString(this.videoId);
        dest.writeString(this.id);
        dest.writeString(this.content_fromid);
        dest.writeString(this.column_id);
        dest.writeString(this.bundle_id);
        dest.writeString(this.currentPercent);
        dest.writeString(this.periocal);
        dest.writeString(this.module_id);
        // IndexPicBean goes through Java serialization rather than a typed Parcel write, so
        // IndexPicBean must implement Serializable for this call to compile, and its whole object
        // graph is serialized into the parcel.
        dest.writeSerializable(this.indexPicBean);
        dest.writeString(this.outlink);
    }

    /**
     * Mirrors writeToParcel field for field. It is protected, so code outside the package and its
     * subclasses rebuilds instances through CREATOR.
     */
    protected ListVideoBean(Parcel in) {
        this.url = in.readString();
        this.position = in.readInt();
        this.title = in.readString();
        this.columnName = in.readString();
        this.videoId = in.readString();
        this.id = in.readString();
        this.content_fromid = in.readString();
        this.column_id = in.readString();
        this.bundle_id = in.readString();
        this.currentPercent = in.readString();
        this.periocal = in.readString();
        this.module_id = in.readString();
        // The cast matches the type written above. If a parcel holds some other Serializable at
        // this slot, the cast throws ClassCastException.
        this.indexPicBean = (IndexPicBean) in.readSerializable();
        this.outlink = in.readString();
    }

    /**
     * newArray only allocates; its slots stay null until filled with beans from createFromParcel.
     */
    public static final Parcelable.Creator<ListVideoBean> CREATOR = new Parcelable.Creator<ListVideoBean>() {
        @Override
        public ListVideoBean createFromParcel(Parcel source) {
            return new ListVideoBean(source);
        }

        @Override
        public ListVideoBean[] newArray(int size) {
            return new ListVideoBean[size];
        }
    };
}

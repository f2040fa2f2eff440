/*
 * Carries one news list item. To the fields it inherits from ItemBaseBean it adds carousel flags
 * and roll data, a sub-title, a publish timestamp and user, a comment flag and a share count. As a
 * Parcelable, writeToParcel writes a fixed sequence of mostly inherited fields plus one list.
 * CREATOR rebuilds a bean with the no-argument constructor and assigns the same fields in the same
 * order. Only the fields named in that sequence survive a parcel round trip; every other field
 * comes back at its default.
 */
package com.zenbefen.android.factory.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * CREATOR assigns inherited fields directly, which relies on ItemBaseBean exposing them to this
 * class. Narrowing their access there stops this class from compiling.
 */
public class NewsBean extends ItemBaseBean implements Parcelable {
    /**
     * cycle, isRoll, rollList, isSlide, isTurn, isModule, publish_time_stamp and publish_user are
     * never written to the parcel. After a round trip the booleans read false and the others read
     * null.
     */
    private boolean cycle;
    private boolean isRoll;//是否是首页的轮播
    /**
     * Returned and stored by reference, so a caller that edits the list it got from getRollList
     * changes this bean's list too.
     */
    private ArrayList<NewsRollBean> rollList;//轮播数据
    private boolean isSlide;//是否是二级页面的轮播
    private boolean isTurn;
    private String isComment;
    private boolean isModule;
    private String sub_title;
    private String publish_time_stamp;//时间戳
    private String publish_user;//发布人
    private String share_num;//分享数


    public boolean isCycle() {
        return cycle;
    }

    public void setCycle(boolean cycle) {
        this.cycle = cycle;
    }

    public boolean isRoll() {
        return isRoll;
    }

    public void setRoll(boolean roll) {
        isRoll = roll;
    }

    public ArrayList<NewsRollBean> getRollList() {
        return rollList;
    }

    public void setRollList(ArrayList<NewsRollBean> rollList) {
        this.rollList = rollList;
    }

    public boolean isSlide() {
        return isSlide;
    }

    public void setSlide(boolean isSlide) {
        this.isSlide = isSlide;
    }

    public boolean isTurn() {
        return isTurn;
    }

    public void setTurn(boolean turn) {
        isTurn = turn;
    }

    public String getShare_num() {
        return share_num;
    }

    public void setShare_num(String share_num) {
        this.share_num = share_num;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Twenty-seven values are written: 26 strings plus the child_datas list. CREATOR must read
     * them back in this exact sequence, so any field inserted here needs a matching read at the
     * same position there. The inherited publish_time and source have accessors below but are not
     * in the sequence. flags is ignored.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.brief);
        dest.writeString(this.module_id);
        dest.writeString(this.outlink);
        // writeList stores each element with a type tag of its own, which is what lets
        // readArrayList in CREATOR restore the elements in the same order.
        dest.writeList(this.child_datas);
        dest.writeString(this.keywords);
        dest.writeString(this.sub_title);
        dest.writeString(this.create_user);
        dest.writeString(this.comment_num);
        dest.writeString(this.click_num);
        dest.writeString(this.is_have_content_tuji);
        dest.writeString(this.is_have_content_video);
        dest.writeString(this.is_have_content_audio);
        dest.writeString(this.author);
        dest.writeString(this.video);
        dest.writeString(this.duration);
        dest.writeString(this.content_url);
        dest.writeString(this.imgUrl);
        dest.writeString(this.column_name);
        dest.writeString(this.isComment);
        dest.writeString(this.bundle_id);
        dest.writeString(this.column_id);
        dest.writeString(this.praise_num);
        dest.writeString(this.tuji_num);
        dest.writeString(this.content_id);
        dest.writeString(this.share_num);
    }

    /**
     * publish_time, source, column_name, bundle_id and tuji_num are not declared in this class;
     * these overriding accessors read and write the inherited fields of those names.
     */
    @Override
    public String getPublish_time() {
        return publish_time;
    }

    @Override
    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public String getPublish_time_stamp() {
        return publish_time_stamp;
    }

    public void setPublish_time_stamp(String publish_time_stamp) {
        this.publish_time_stamp = publish_time_stamp;
    }

    @Override
    public String getSource() {
        return source;
    }

    @Override
    public void setSource(String source) {
        this.source = source;
    }

    public String getPublish_user() {
        return publish_user;
    }

    public void setPublish_user(String publish_user) {
        this.publish_user = publish_user;
    }

    @Override
    public String getColumn_name() {
        return column_name;
    }

    @Override
    public void setColumn_name(String column_name) {
        this.column_name = column_name;
    }

    public NewsBean() {
    }

    public String getSub_title() {
        return sub_title;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    /**
     * Builds through the public no-argument constructor and sets fields directly, with no Parcel
     * constructor involved. Each read here corresponds one to one, by position, with a write in
     * writeToParcel.
     */
    public static final Parcelable.Creator<NewsBean> CREATOR = new Parcelable.Creator<NewsBean>() {
        @Override
        public NewsBean createFromParcel(Parcel source) {
            NewsBean newsBean = new NewsBean();
            newsBean.id = source.readString();
            newsBean.title = source.readString();
            newsBean.brief = source.readString();
            newsBean.module_id = source.readString();
            newsBean.outlink = source.readString();
            // The class loader passed is String's, and it is the one used to resolve element
            // classes while the list is read.
            newsBean.child_datas = source.readArrayList(String.class.getClassLoader());
            newsBean.keywords = source.readString();
            newsBean.sub_title = source.readString();
            newsBean.create_user = source.readString();
            newsBean.comment_num = source.readString();
            newsBean.click_num = source.readString();
            newsBean.is_have_content_tuji = source.readString();
            newsBean.is_have_content_video = source.readString();
            newsBean.is_have_content_audio = source.readString();
            newsBean.author = source.readString();
            newsBean.video = source.readString();
            newsBean.duration = source.readString();
            newsBean.content_url = source.readString();
            newsBean.imgUrl = source.readString();
            newsBean.column_name = source.readString();
            newsBean.isComment = source.readString();
            newsBean.bundle_id = source.readString();
            newsBean.column_id = source.readString();
            newsBean.praise_num = source.readString();
            newsBean.tuji_num = source.readString();
            newsBean.content_id = source.readString();
            newsBean.share_num = source.readString();
            return newsBean;
        }

        // Only allocates; every slot starts null.
        @Override
        public NewsBean[] newArray(int size) {
            return new NewsBean[size];
        }
    };

    public boolean isModule() {
        return isModule;
    }

    public void setModule(boolean module) {
        isModule = module;
    }

    public String getIsComment() {
        return isComment;
    }

    public void setIsComment(String isComment) {
        this.isComment = isComment;
    }

    @Override
    public String getBundle_id() {
        return bundle_id;
    }

    @Override
    public void setBundle_id(String bundle_id) {
        this.bundle_id = bundle_id;
    }

    @Override
    public String getTuji_num() {
        return tuji_num;
    }

    @Override
    public void setTuji_num(String tuji_num) {
        this.tuji_num = tuji_num;
    }

}

/*
 * Represents one list entry, adding a column ID, special-column fields, a last-in-row flag and a
 * list count to the fields inherited from ItemBaseBean. As a Parcelable, writeToParcel emits
 * eighteen values. CREATOR rebuilds a bean through the implicit no-argument constructor and reads
 * those values back in the same order.
 */
package com.zenbefen.android.factory.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SpecialContent extends ItemBaseBean implements Parcelable{
    private String columnId;//栏目列表列表中该列表的columnId
    /**
     * Not part of the parcel, so after a round trip it comes back null.
     */
    private String specialContentColumn;
    private String column_num;
    private String special_column_url;
    private boolean isLastItem;//是否是每一行新闻列表最后一个
    private int list_num;//该列表的条数

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each read must line up with the write at the same position in writeToParcel. That includes
     * columnId and child_datas, which sit between inherited fields, so the two lists have to
     * change together.
     */
    public static final Creator<SpecialContent> CREATOR = new Creator<SpecialContent>() {

        @Override
        public SpecialContent createFromParcel(Parcel source) {
            SpecialContent bean = new SpecialContent();
            bean.id = source.readString();
            bean.imgUrl = source.readString();
            bean.title = source.readString();
            bean.outlink = source.readString();
            bean.brief = source.readString();
            bean.module_id = source.readString();
            bean.columnId = source.readString();
            bean.child_datas = source.readArrayList(String.class.getClassLoader());
            bean.content_fromid = source.readString();
            bean.cssid = source.readString();
            bean.comment_num = source.readString();
            bean.click_num = source.readString();
            bean.publish_time = source.readString();
            bean.column_num = source.readString();
            bean.tuji_num = source.readString();
            bean.special_column_url = source.readString();
            // The boolean travels as a byte. For example, true is written as 1 and read back as 1
            // != 0, which is true; false goes as 0 and returns false. Any nonzero byte reads as
            // true.
            bean.isLastItem = source.readByte() != 0;
            // Must stay the last read, matching the final writeInt. Moving it would misalign it
            // with the string reads.
            bean.list_num = source.readInt();
            return bean;
        }

        @Override
        public SpecialContent[] newArray(int size) {
            return new SpecialContent[size];
        }
    };

    public String getColumnId() {
        return columnId;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public String getSpecialContentColumn() {
        return specialContentColumn;
    }

    public void setSpecialContentColumn(String specialContentColumn) {
        this.specialContentColumn = specialContentColumn;
    }

    public String getColumn_num() {
        return column_num;
    }

    public void setColumn_num(String column_num) {
        this.column_num = column_num;
    }

    public String getSpecial_column_url() {
        return special_column_url;
    }

    public void setSpecial_column_url(String special_column_url) {
        this.special_column_url = special_column_url;
    }

    public boolean isLastItem() {
        return isLastItem;
    }

    public void setLastItem(boolean lastItem) {
        isLastItem = lastItem;
    }

    public int getList_num() {
        return list_num;
    }

    public void setList_num(int list_num) {
        this.list_num = list_num;
    }

    /**
     * Writes inherited fields such as id, imgUrl and publish_time alongside this class's own, in
     * an order different from NewsBean's, so the parcel layouts of the two classes are not
     * interchangeable. flags is ignored.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.imgUrl);
        dest.writeString(this.title);
        dest.writeString(this.outlink);
        dest.writeString(this.brief);
        dest.writeString(this.module_id);
        dest.writeString(this.columnId);
        dest.writeList(this.child_datas);
        dest.writeString(this.content_fromid);
        dest.writeString(this.cssid);
        dest.writeString(this.comment_num);
        dest.writeString(this.click_num);
        dest.writeString(this.publish_time);
        dest.writeString(this.column_num);
        dest.writeString(this.tuji_num);
        dest.writeString(this.special_column_url);
        dest.writeByte((byte) (this.isLastItem ? 1 : 0));
        dest.writeInt(this.list_num);
    }
}

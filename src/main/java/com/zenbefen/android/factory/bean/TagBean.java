/*
 * Carries one entry's string attributes, an int hide flag and a nested icon holder, and passes
 * them between Android components through a Parcel. writeToParcel and CREATOR.createFromParcel
 * must handle fields in the same order, because a Parcel is read by position and not by name. The
 * nested TagBeanIcon is written and rebuilt by its own writer and creator. Equality looks only at
 * the id field, and clone makes a shallow field copy. The _id field carries afinal's Id
 * annotation, so the afinal database layer uses it as the key rather than id.
 */
package com.zenbefen.android.factory.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import net.tsz.afinal.db.annotation.sqlite.Id;

public class TagBean implements Parcelable, Cloneable {
    /**
     * Rebuilds a bean by reading fields in exactly the sequence writeToParcel wrote them; a new
     * field must be read at the matching position, or every later value lands in the wrong field.
     */
    public static final Creator<TagBean> CREATOR = new Creator<TagBean>() {
        public TagBean createFromParcel(Parcel source) {
            TagBean bean = new TagBean();
            bean._id = source.readString();
            bean.id = source.readString();
            bean.name = source.readString();
            bean.title = source.readString();
            bean.color = source.readString();
            bean.linkUrl = source.readString();
            bean.indexpic = source.readString();
            bean.haveSecondColumn = source.readString();
            // The icon's class is resolved with the loader that defined TagBeanIcon;
            // the icon may come back null when none was written.
            bean.icon = source.readParcelable(TagBeanIcon.class.getClassLoader());
            bean.sign = source.readString();
            // hide is the only int in the stream and pairs with writeInt, between sign and is_dy.
            bean.hide = source.readInt();
            bean.is_dy = source.readString();
            bean.new_tag = source.readString();
            bean.subscribe = source.readString();
            bean.keyword = source.readString();
            bean.isKeyWord = source.readString();
            bean.column_num = source.readString();
            return bean;
        }

        // Lets Parcel allocate a typed array when a list or array of beans is read back.
        public TagBean[] newArray(int size) {
            return new TagBean[size];
        }
    };
    /**
     * afinal maps this field as the key column; it is separate from id, which is the field equals
     * compares.
     */
    @Id
    private String _id;
    private String id;
    private String name;
    private String title;
    private String color;
    private String linkUrl;
    private String indexpic;
    private String haveSecondColumn;
    private TagBeanIcon icon;
    private String sign;
    private int hide;//是否隐藏
    private String is_dy;
    private String new_tag;
    private String subscribe;//是否订阅
    private String keyword;
    private String isKeyWord;
    private String column_num;//二级菜单点击数量


    public TagBean() {
    }

    /**
     * Fills only id and name; every other string stays null, icon stays null and hide stays 0.
     */
    public TagBean(String columnId, String name) {
        this.id = columnId;
        this.name = name;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getNew_tag() {
        return new_tag;
    }

    public void setNew_tag(String new_tag) {
        this.new_tag = new_tag;
    }

    public String getIsKeyWord() {
        return isKeyWord;
    }

    public void setIsKeyWord(String isKeyWord) {
        this.isKeyWord = isKeyWord;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getSubscribe() {
        return subscribe;
    }

    public void setSubscribe(String subscribe) {
        this.subscribe = subscribe;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getHaveSecondColumn() {
        return haveSecondColumn;
    }

    public void setHaveSecondColumn(String haveSecondColumn) {
        this.haveSecondColumn = haveSecondColumn;
    }

    public TagBeanIcon getIcon() {
        return icon;
    }

    public void setIcon(TagBeanIcon icon) {
        this.icon = icon;
    }

    public String getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(String indexpic) {
        this.indexpic = indexpic;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public int getHide() {
        return hide;
    }

    public void setHide(int hide) {
        this.hide = hide;
    }

    public String getIs_dy() {
        return is_dy;
    }

    public void setIs_dy(String is_dy) {
        this.is_dy = is_dy;
    }

    public String getColumn_num() {
        return column_num;
    }

    public void setColumn_num(String column_num) {
        this.column_num = column_num;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the contract for createFromParcel above; change both together.
        dest.writeString(_id);
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(title);
        dest.writeString(color);
        dest.writeString(linkUrl);
        dest.writeString(indexpic);
        dest.writeString(haveSecondColumn);
        // A null icon is written as a null marker and comes back as null on read; flags 0 passes
        // no special write options to the icon.
        dest.writeParcelable(icon, 0);
        dest.writeString(sign);
        dest.writeInt(hide);
        dest.writeString(is_dy);
        dest.writeString(new_tag);
        dest.writeString(subscribe);
        dest.writeString(keyword);
        dest.writeString(isKeyWord);
        dest.writeString(column_num);
    }

    @Override
    public boolean equals(Object o) {
        // TextUtils.equals treats two null ids as equal, so two beans that both lack an id compare
        // equal whatever their other fields hold.
        return null != o && TextUtils.equals(getId(), ((TagBean) o).getId());
    }

    @Override
    public TagBean clone() {
        TagBean object = null;
        try {
            // Object.clone copies fields one by one, so the copy shares the same TagBeanIcon
            // instance and a change to icon_2 through one bean shows in the other; the Strings are
            // immutable and need no copy. If the exception path runs, null is returned.
            object = (TagBean) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Wraps a single string so TagBean can nest it in its own parcel with writeParcelable and
     * readParcelable.
     */
    public static class TagBeanIcon implements Parcelable {
        public static final Creator<TagBeanIcon> CREATOR = new Creator<TagBeanIcon>() {
            public TagBeanIcon createFromParcel(Parcel source) {
                TagBeanIcon icon = new TagBeanIcon();
                icon.icon_2 = source.readString();
                return icon;
            }

            public TagBeanIcon[] newArray(int size) {
                return new TagBeanIcon[size];
            }
        };
        private String icon_2;

        public String getIcon_2() {
            return icon_2;
        }
        public void setIcon_2(String icon_2) {
            this.icon_2 = icon_2;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The one field written here is the one field createFromParcel reads back.
            dest.writeString(icon_2);
        }
    }
}

/*
 * Plain data holder for an on-demand item's detail: a name, a brief text, a grade and an index
 * picture, all kept as strings. Each has a getter and setter pair with no checks or defaults, so
 * an unset field stays null.
 */
package com.zenbefen.android.factory.bean;

/**
 * 点播栏目（节目）详情
 */
public class VodDetailInfoBean {

    private String name;
    private String brief;
    private String grade; //评分
    private String indexpic;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(String indexpic) {
        this.indexpic = indexpic;
    }
}

/*
 * Extends NewsDetailBean with praise, click and share counts, a _ext_total string, three _extend
 * strings and a flag marking the item that is playing now. It adds only getters and setters, and
 * no logic of its own.
 */
package com.zenbefen.android.factory.bean;

public class VideoDetailBean extends NewsDetailBean {

    /**
     * The counts are kept as strings, so callers must parse them before doing arithmetic, and must
     * expect null when no value was set.
     */
    private String praise_count;
    private String click_num;
    private String share_num;
    public String getPraise_count() {
        return praise_count;
    }

    public void setPraise_count(String praise_count) {
        this.praise_count = praise_count;
    }

    public String getClick_num() {
        return click_num;
    }

    public void setClick_num(String click_num) {
        this.click_num = click_num;
    }

    public String getShare_num() {
        return share_num;
    }

    public void setShare_num(String share_num) {
        this.share_num = share_num;
    }

    public String get_extend_vtype() {
        return _extend_vtype;
    }

    public void set_extend_vtype(String _extend_vtype) {
        this._extend_vtype = _extend_vtype;
    }

    public String get_extend_tag_lt() {
        return _extend_tag_lt;
    }

    public void set_extend_tag_lt(String _extend_tag_lt) {
        this._extend_tag_lt = _extend_tag_lt;
    }

    public String get_extend_tag_rb() {
        return _extend_tag_rb;
    }

    public void set_extend_tag_rb(String _extend_tag_rb) {
        this._extend_tag_rb = _extend_tag_rb;
    }
    /**
     * 视频类型：0：普通视频 1：广告视频
     */
    private String _extend_vtype;
    /**
     * 会标：内容1
     */
    private String _extend_tag_lt;
    /**
     * 会标：内容2
     */
    private String _extend_tag_rb;

    /**
     * Defaults to false and changes only through setCurrentPlay; nothing in this class sets it.
     */
    private boolean isCurrentPlay;

    public boolean isCurrentPlay() {
        return isCurrentPlay;
    }

    public void setCurrentPlay(boolean currentPlay) {
        isCurrentPlay = currentPlay;
    }

    public String get_ext_total() {
        return _ext_total;
    }

    public void set_ext_total(String _ext_total) {
        this._ext_total = _ext_total;
    }

    private String _ext_total;	//点赞数
}

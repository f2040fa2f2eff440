/*
 * Holds the texts and addresses shown for a shake prize: two tip strings, a win text, a win
 * address and an icon. Each is stored unchanged by its setter and stays null until set.
 */
package com.zenbefen.android.factory.bean;

/**
 * 摇一摇奖品
 */
public class SpotShakePrize {

    private String tip;
    private String start_tip;
    private String win_text;
    private String win_url;
    private String icon;

    public void setTip(String tip) {
        this.tip = tip;
    }

    public void setStart_tip(String start_tip) {
        this.start_tip = start_tip;
    }

    public void setWin_text(String win_text) {
        this.win_text = win_text;
    }

    public void setWin_url(String win_url) {
        this.win_url = win_url;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}

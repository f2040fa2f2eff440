// Stand-in for Getui's SetTagCmdMessage (outside service, not run here): the result of setting tags.
package com.igexin.sdk.message;

public class SetTagCmdMessage extends GTCmdMessage {
    /**
     * Never set here: both getters give null.
     */
    private String sn;
    private String code;

    public String getSn() {
        return sn;
    }

    public String getCode() {
        return code;
    }
}

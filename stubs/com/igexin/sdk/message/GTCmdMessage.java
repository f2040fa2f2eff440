// Stand-in for Getui's GTCmdMessage (outside service, not run here): a command result (10009 set tag,
// 10006 feedback).
package com.igexin.sdk.message;

public class GTCmdMessage {
    private int action;

    /**
     * Always 0 here, so it matches neither 10009 nor 10006.
     */
    public int getAction() {
        return action;
    }
}

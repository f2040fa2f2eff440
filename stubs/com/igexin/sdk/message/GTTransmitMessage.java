// Stand-in for Getui's GTTransmitMessage (outside service, not run here): a pass-through push message.
package com.igexin.sdk.message;

public class GTTransmitMessage {
    /**
     * Only the payload can be set; every other getter gives null here.
     */
    private String appid;
    private String taskId;
    private String messageId;
    private byte[] payload;
    private String pkgName;
    private String clientId;

    public String getAppid() {
        return appid;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getMessageId() {
        return messageId;
    }

    public byte[] getPayload() {
        return payload;
    }

    /** set by the Getui service before it hands the message to onReceiveMessageData */
    public void setPayload(byte[] payload) {
        this.payload = payload;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getClientId() {
        return clientId;
    }
}

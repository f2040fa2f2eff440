// Stand-in for the QQ SDK's QQToken (outside service, not run here): holds the app id only.
package com.tencent.connect.auth;

public class QQToken {
    private final String appId;

    public QQToken(String appId) {
        this.appId = appId;
    }
}

// Stand-in for Getui's GTNotificationMessage (outside service, not run here).
package com.igexin.sdk.message;

public class GTNotificationMessage {
}

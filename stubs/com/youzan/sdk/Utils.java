// Stand-in for the Youzan SDK's Utils (outside e-commerce service, not run here): tells Youzan shop hosts apart.
package com.youzan.sdk;

public class Utils {

    public static boolean isYouzanHost(String host) {
        if (host == null) {
            return false;
        }
        host = host.toLowerCase();
        return host.equals("youzan.com") || host.endsWith(".youzan.com")
                || host.equals("koudaitong.com") || host.endsWith(".koudaitong.com");
    }
}
